/*
 * Lists the events that the exchange wizard screens pass to ExchangeHost.onExchangeEvent:
 * navigation, yes/no answers, PIN and SGTIN results, LED colors and patterns, and failures.
 */
package de.eq3.pscc.android.ui.wizard.setup.ap.exchange;

enum ExchangeEvent {
    BACK,
    CONTINUE,
    YES,
    NO,
    NO_WHAP,
    INPUT_PIN,
    PIN_VALID,
    PIN_INVALID,
    SCAN_SGTIN,
    INPUT_SGTIN,
    SGTIN_ENTERED,
    SGTIN_VALID,
    SGTIN_INVALID,
    SGTIN_VALID_HAP,
    SGTIN_VALID_DRAP,
    SGTIN_VALID_WHAP,
    COLOR_YELLOW,
    COLOR_BLUE,
    COLOR_ORANGE,
    COLOR_OFF,
    FLASHING,
    PERMANENT,
    COLOR_OTHER,
    COLOR_MAGENTA,
    COLOR_TURQUOISE,
    CONNECTION_ERROR,
    AP_REJECTED,
}
