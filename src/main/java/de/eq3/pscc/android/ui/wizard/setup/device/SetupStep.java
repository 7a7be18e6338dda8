package de.eq3.pscc.android.ui.wizard.setup.device;

/**
 * These are the outcomes a setup step passes to fireEvent. Besides navigation
 * targets, the enum also holds values such as YES, NO and the colours.
 */
public enum SetupStep {
    BACK,
    MULTICHANNEL_BACK,
    BACK_MAX_DEVICES,
    BACK_SKIP,
    CONTINUE,
    AP_CONTINUE,
    SGTIN_INVALID,
    SCAN_SGTIN,
    VALIDATE_SGTIN,
    TIMEOUT,
    NO_ASSIGNABLE_TARGET,
    CHOOSE_CHANNEL,
    CHOOSE_FUNCTION,
    CHOOSE_SOLUTION_BEHAVIOR,
    FUNCTIONAL_ROOM,
    FUNCTIONAL_GROUP,
    SET_CHANNEL_LABEL,
    AUTOMATIC_ASSIGNMENT,
    DONE,
    ERROR,
    CONFIGURATION,
    CONFIGURATION_MOUNTING_POSITION,
    EXIT,
    CHANNEL_SETUP_FINISHED,
    YES,
    NO,
    COLOR_YELLOW,
    COLOR_BLUE,
    COLOR_ORANGE,
    COLOR_OFF,
    FLASHING,
    PERMANENT,
    COLOR_OTHER,
    COLOR_MAGENTA,
    COLOR_TURQUOISE,
    DOOR_LOCK_SETUP,
    INSTALLATION,
    ASSIGN_TO_ROOM,
    ASSIGNMENT_ERROR,
    SKIP,
    CALIBRATION
}
