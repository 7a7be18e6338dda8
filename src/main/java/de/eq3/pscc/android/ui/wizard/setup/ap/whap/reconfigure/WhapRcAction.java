/*
 * Events fired into the reconfigure wizard's state machine, either through sendAction or directly
 * by the activity's back, continue, confirm, help and error handlers.
 */
package de.eq3.pscc.android.ui.wizard.setup.ap.whap.reconfigure;

enum WhapRcAction {
    BACK,
    YES,
    NO,
    NO_WHAP,
    CONTINUE,
    SCAN_SGTIN,
    INPUT_SGTIN,
    SGTIN_VALID_HAP,
    SGTIN_VALID_DRAP,
    SGTIN_VALID_WHAP,
    SGTIN_INVALID,
    CONNECTION_ERROR,
    COLOR_BLUE,
    COLOR_ORANGE,
    COLOR_WHITE,
    COLOR_YELLOW,
    FLASHING,
    PERMANENT,
    COLOR_OTHER,
    COLOR_MAGENTA
}
