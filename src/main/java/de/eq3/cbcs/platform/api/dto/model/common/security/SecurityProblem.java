/*
 * Lists seventeen per-channel security problem kinds, used as the map values in
 * ISecurityActivationProblemNotification; seven of the conditions pair with a matching _UNKNOWN
 * constant, while LOW_BAT, CONFIG_PENDING and ACCELERATION_SENSOR_TRIGGERED have none.
 */
package de.eq3.cbcs.platform.api.dto.model.common.security;

public enum SecurityProblem {

    LOW_BAT,
    SABOTAGE,
    SABOTAGE_UNKNOWN,
    DUTY_CYCLE,
    DUTY_CYCLE_UNKNOWN,
    UNREACH,
    UNREACH_UNKNOWN,
    CONFIG_PENDING,
    WINDOW_NOT_CLOSED,
    WINDOW_STATE_UNKNOWN,
    MOTION_DETECTED,
    MOTION_UNKNOWN,
    ACCELERATION_SENSOR_TRIGGERED,
    CARRIER_SENSE,
    CARRIER_SENSE_UNKNOWN,
    DOOR_LOCK_UNLOCKED,
    DOOR_LOCK_UNKNOWN
}
