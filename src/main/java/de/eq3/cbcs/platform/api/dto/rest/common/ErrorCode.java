package de.eq3.cbcs.platform.api.dto.rest.common;

/**
 * These codes are sent to clients through getCode(). Declaration order does not follow the
 * numbers, since 4018 is listed after 4201, so never rely on ordinal() or order. Codes are grouped
 * by thousands: 1xxx general requests, 2xxx rejections due to current state, 3xxx groups, 4xxx
 * devices with 41xx channels and 42xx channel groups, 5xxx clients, 6xxx rules.
 */
public enum ErrorCode {

    CONCURRENT_MODIFICATION(1000),

    UNKNOWN_REQUEST(1001),

    INVALID_REQUEST(1400),

    INVALID_AUTHORIZATION(1401),

    INVALID_PIN(1402),

    FEATURE_NOT_SUPPORTED(1403),

    INTERNAL_ERROR(1500),

    CLIENT_VERSION_NOT_SUPPORTED(1600),

    INVALID_PARAMETER_VALUE(1601),

    INVALID_PARAMETER_VALUE_LENGTH(1602),

    INVALID_PARAMETER_SIZE(1603),

    INVALID_NUMBER_PARAMETER_VALUE(1604),

    DATA_TRANSFER_IN_PROGRESS(1700),

    LIVE_OTAU_IN_PROGRESS(1800),

    PENDING_DEVICE_INCLUSION_PROCESS(2002),

    UNRECOGNIZED_TIMEZONE(2003),

    SOLUTION_NOT_ACTIVE(2004),

    NOT_ALLOWED_DURING_ACTIVE_ALARM(2301),

    NOT_ALLOWED_DURING_AP_EXCHANGE(2302),

    NOT_ALLOWED_DURING_COOLING(2303),

    COOLING_NOT_ENABLED(2304),

    COOLING_EXTERNALLY_CONTROLLED(2305),

    NOT_ALLOWED_DURING_ABSENCE_MODE(2306),

    NOT_ALLOWED_DURING_ACTIVE_PROTECTION(2307),

    ACCESS_POINT_NOT_CONNECTED(2308),

    UNKNOWN_GROUP(3001),

    /**
     * An action was performed to assign a thermostat to a group which does not have group type = HEATING.
     */
    NOT_HEATING_GROUP(3002),

    /**
     * Group limit is reached.
     */
    MAXIMUM_GROUP_LIMIT_REACHED(3003),

    /**
     * Group type is not SWITCHING.
     */
    NOT_SWITCHING_GROUP(3004),

    /**
     * Group type is not ALARMSWITCHING.
     */
    NOT_ALARM_SWITCHING_GROUP(3005),

    /**
     * Group is not a META group.
     */
    NOT_META_GROUP(3006),

    /**
     * Group is not a EXTENDED_LINKED_SWITCHING group.
     */
    NOT_EXTENDED_LINKED_SWITCHING_GROUP(3007),

    /**
     * Group is not a SHUTTER group.
     */
    NOT_SHUTTER_GROUP(3008),

    /**
     * Group is not a EXTENDED_LINKED_SHUTTER group.
     */
    NOT_EXTENDED_LINKED_SHUTTER_GROUP(3009),

    INVALID_GROUP_TYPE(3009),

    /**
     * An action was performed to activate/deactivate the lock state on a group which does not have group type =
     * LOCK_PROFILE.
     */
    NOT_LOCK_PROFILE_GROUP(3010),

    /**
     * An action was performed to enable/disable the auto-relock feature on a group which does not have group type =
     * AUTO_RELOCK_PROFILE.
     */
    NOT_AUTO_RELOCK_PROFILE_GROUP(3011),

    UNKNOWN_DEVICE(4001),

    INVALID_ASSIGNMENT_SOURCE(4002),

    INVALID_ASSIGNMENT_TARGET(4003),

    /**
     * Requesting device may not create an assignment target which affects the assignment state of the device itself.
     */
    INVALID_ASSIGNMENT_DEVICE(4004),

    /**
     * The assignment is currently locked.
     */
    ASSIGNMENT_LOCKED(4005),

    MAXIMUM_GLOBAL_DEVICE_LIMIT_REACHED(4006),

    MAXIMUM_GROUP_DEVICE_LIMIT_REACHED(4007),

    MAXIMUM_GROUP_LIMIT_FOR_DEVICE_TYPE(4008),

    UPDATE_NOT_APPLICABLE(4009),

    INVALID_ASSIGNMENT_TARGET_GROUP_TYPE(4010),

    INVALID_ASSIGNMENT_SOLUTION_COMBINATION(4011),

    INVALID_ASSIGNMENT_DEVICE_CHANNEL_TYPE(4012),

    MAXIMUM_DEVICE_CHANNEL_LIMIT_USAGE_REACHED(4013),

    NOT_READY_FOR_UPDATE(4014),

    UPDATE_SLOT_NOT_AVAILABLE(4015),

    UPDATE_FILE_NOT_AVAILABLE(4016),

    DEVICE_UNREACHABLE(4017),

    UNKNOWN_CHANNEL(4101),

    UNKNOWN_CHANNEL_GROUP(4201),

    /**
     * An Assignment already exists.
     */
    DUPLICATED_ASSIGNMENT_COMBINATION(4018),

    /**
     * 4402 and 5401 are authorization errors outside the 14xx range, so match on the constant, not
     * on a number range.
     */
    INVALID_AUTHORIZATION_PIN(4402),

    UNKNOWN_CLIENT(5001),

    CLIENT_INVALID_AUTHORIZATION(5401),

    UNKNOWN_RULE(6001),

    INVALID_RULE_TYPE(6002),

    INVALID_ASSIGNMENT_ACTION(6003),

    INVALID_ASSIGNMENT_CONDITION(6004),

    INVALID_ASSIGNMENT_TRIGGER(6005),

    /**
     * This semicolon ends the constant list, so new constants go above it.
     */
    ;

    /**
     * It is assigned only in the constructor, so each constant's code is fixed once the class is
     * loaded.
     */
    private int code;

    ErrorCode(final int code) {
        this.code = code;
    }

    /**
     * @return the error code.
     */
    public int getCode() {
        return this.code;
    }

}
