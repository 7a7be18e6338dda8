package de.eq3.cbcs.platform.api.dto.push.event.device;

/**
 * Enumeration of available Device Channel Event Types
 */
public enum DeviceChannelEventType {

    // BUTTONS
    KEY_PRESS_SHORT,
    /**
     * Short and long presses are separate constants, not one press with a duration.
     */
    KEY_PRESS_LONG,

    // PASSAGE DETECTION
    PASSAGE_LEFT,
    PASSAGE_RIGHT
}// enum
