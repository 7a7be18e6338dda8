/*
 * Enumerates journal event kinds, each constant handing one JournalCategory to the constructor, so
 * events fall into security, common, indoor climate and access control groups.
 * IBaseJournalEntry.getEventType returns one of these values.
 */
package de.eq3.cbcs.platform.api.dto.model.journal;

public enum JournalEventType {
    ACTIVATION_CHANGED(JournalCategory.SECURITY),
    SILENCE_CHANGED(JournalCategory.SECURITY),
    SENSOR_EVENT(JournalCategory.SECURITY),
    SABOTAGE(JournalCategory.SECURITY),
    /**
     * Access point connectivity changes belong to COMMON, not SECURITY.
     */
    ACCESS_POINT_CONNECTED(JournalCategory.COMMON),
    ACCESS_POINT_DISCONNECTED(JournalCategory.COMMON),
    SMOKE_ALARM(JournalCategory.SECURITY),
    EXTERNAL_TRIGGERED(JournalCategory.SECURITY),
    OFFLINE_ALARM(JournalCategory.SECURITY),

    /**
     * Detection and mains failure events, including their offline variants, are all SECURITY.
     */
    WATER_DETECTION_EVENT(JournalCategory.SECURITY),
    MOISTURE_DETECTION_EVENT(JournalCategory.SECURITY),
    MAINS_FAILURE_EVENT(JournalCategory.SECURITY),
    OFFLINE_WATER_DETECTION_EVENT(JournalCategory.SECURITY),
    GLASS_BREAKAGE_DETECTION_EVENT(JournalCategory.SECURITY),
    OFFLINE_GLASS_BREAKAGE_DETECTION_EVENT(JournalCategory.SECURITY),

    /**
     * Client and device membership changes are COMMON; PANIK_LIGHT_ACITVATED goes back to
     * SECURITY.
     */
    CLIENT_ADDED(JournalCategory.COMMON),
    CLIENT_REMOVED(JournalCategory.COMMON),
    DEVICE_ADDED(JournalCategory.COMMON),
    DEVICE_REMOVED(JournalCategory.COMMON),
    PANIK_LIGHT_ACITVATED(JournalCategory.SECURITY),

    /**
     * Eco and vacation mode events are the only INDOOR_CLIMATE constants.
     */
    ECO_MODE_ACTIVATED(JournalCategory.INDOOR_CLIMATE),
    VACATION_MODE_ACTIVATED(JournalCategory.INDOOR_CLIMATE),
    VACATION_MODE_DEACTIVATED(JournalCategory.INDOOR_CLIMATE),

    /**
     * Lock states, lock commands and the three invalid authorization outcomes are ACCESS_CONTROL.
     */
    LOCK_STATE_LOCKED(JournalCategory.ACCESS_CONTROL),
    LOCK_STATE_UNLOCKED(JournalCategory.ACCESS_CONTROL),
    LOCK_COMMAND_LOCK(JournalCategory.ACCESS_CONTROL),
    LOCK_COMMAND_UNLOCK(JournalCategory.ACCESS_CONTROL),
    LOCK_COMMAND_OPEN(JournalCategory.ACCESS_CONTROL),
    LOCK_COMMAND_INVALID_AUTHORIZATION_TIME(JournalCategory.ACCESS_CONTROL),
    LOCK_COMMAND_INVALID_AUTHORIZATION_PIN(JournalCategory.ACCESS_CONTROL),
    LOCK_COMMAND_INVALID_AUTHORIZATION_ORIGIN(JournalCategory.ACCESS_CONTROL),

    /**
     * Garage door states and commands, whether from a client or an automation, are ACCESS_CONTROL
     * as well.
     */
    GARAGE_DOOR_STATE_CLOSED(JournalCategory.ACCESS_CONTROL),
    GARAGE_DOOR_STATE_OPEN(JournalCategory.ACCESS_CONTROL),
    GARAGE_DOOR_STATE_VENTILATION_POSITION(JournalCategory.ACCESS_CONTROL),
    GARAGE_DOOR_COMMAND_CLIENT(JournalCategory.ACCESS_CONTROL),
    GARAGE_DOOR_COMMAND_AUTOMATION(JournalCategory.ACCESS_CONTROL),

    /**
     * Action code input and device blocking events are SECURITY.
     */
    ACTION_CODE_INPUT_SUCCESS(JournalCategory.SECURITY),
    ACTION_CODE_INPUT_FAILURE(JournalCategory.SECURITY),
    DEVICE_BLOCKED_SABOTAGE(JournalCategory.SECURITY),
    DEVICE_BLOCKED_WRONG_CODE_TEMPORARY(JournalCategory.SECURITY),
    DEVICE_BLOCKED_WRONG_CODE_PERMANENT(JournalCategory.SECURITY),
    DEVICE_BLOCKING_RESET(JournalCategory.SECURITY),
    /**
     * The semicolon ends the constant list, which Java requires before the constructor; the
     * trailing comma above is allowed.
     */
    ;

  /**
   * Enum constructors are implicitly private; each constant above calls it once with its category.
   */
  private JournalEventType(JournalCategory category) {
  }
}
