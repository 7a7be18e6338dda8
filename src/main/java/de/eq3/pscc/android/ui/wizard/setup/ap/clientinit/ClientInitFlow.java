/*
 * Defines the client-init setup wizard as a table of SetupStep states and SetupAction events, all
 * registered with the StateMachine base class in the constructor. The wizard starts at the welcome
 * step. It then branches by the kind of access point reported when an SGTIN is validated (HAP,
 * DRAP or WHAP), and each branch leads to CHECK_AP_CONNECTED. From there the connection request,
 * key press and auth token steps lead to SUCCESS. The only exits registered are BACK at the
 * welcome step and CONTINUE or BACK at SUCCESS. CONNECTION_ERROR is reached from the request, key
 * press, auth token and WHAP access point send/join steps, and both of its actions return to
 * CHOOSE_SGTIN_INPUT.
 */
package de.eq3.pscc.android.ui.wizard.setup.ap.clientinit;

import static de.eq3.pscc.android.ui.wizard.setup.ap.clientinit.SetupAction.*;
import static de.eq3.pscc.android.ui.wizard.setup.ap.clientinit.SetupStep.*;

import de.eq3.pscc.android.helper.StateMachine;

/**
 * There are two troubleshooting loops: CHECK_AP_CONNECTED NO opens the general one at
 * TROUBLESHOOT_CHOOSE_COLOR, and NO_WHAP opens the WHAP one at WHAP_TROUBLESHOOT_CHOOSE_COLOR. In
 * the general loop a resolve step's YES retries SEND_CONNECTION_REQUEST and NO returns to the
 * colour choice, and a permanent blue goes straight to SEND_CONNECTION_REQUEST. CONTINUE from the
 * default or yellow resolve step crosses into the WHAP steps. In the WHAP loop, magenta and other
 * lead through a help step to WHAP_APS_INPUT_SSID_PW, which restarts the network transfer.
 */
class ClientInitFlow extends StateMachine<SetupStep, SetupAction> {

    /**
     * Every transition is registered here once, and the class has no other methods that change the
     * table. BACK is an ordinary action with a fixed target per step, not a return along the path
     * taken. For example, BACK from CHECK_AP_CONNECTED goes to CHOOSE_SGTIN_INPUT even when the
     * user came through PLUGIN_POWER, and BACK from WHAP_WAIT_FOR_CONNECTION goes to
     * WHAP_POSITIONING. SetupAction and SetupStep are both imported with static wildcards and
     * share the names SCAN_SGTIN, INPUT_SGTIN and CONNECTION_ERROR, so those three names must stay
     * qualified. An unqualified use would be an ambiguous reference and would not compile.
     */
    public ClientInitFlow(Listener<SetupStep, SetupAction> listener) {
        // The listener is handed to StateMachine before any state or transition is registered;
        // what it receives on each move is decided there.
        super(listener);

        // The HAP path from here, traced through the table, is: CONTINUE to CHOOSE_SGTIN_INPUT,
        // SCAN_SGTIN to SCAN_SGTIN, SGTIN_VALID_HAP to HAP_POSITIONING, CONTINUE to PLUGIN_POWER,
        // CONTINUE to CHECK_AP_CONNECTED, YES to SEND_CONNECTION_REQUEST, CONTINUE to
        // WAIT_FOR_AP_KEYPRESS, CONTINUE to REQUEST_AUTHTOKEN, then CONTINUE or DONE to SUCCESS. A
        // WHAP SGTIN goes straight to WHAP_CHECK_INSTALLED_IDENTIFY when it is scanned, but passes
        // WHAP_MANUAL_DLK_INPUT first when it is typed. A DRAP SGTIN skips the plug-in step and
        // continues from DRAP_POSITIONING straight to CHECK_AP_CONNECTED.
        setInitialState(WELCOME_MULTI_AP);

        // WELCOME FRAGMENT
        transitionFrom(WELCOME_MULTI_AP)
                .transitionOn(CONTINUE, CHOOSE_SGTIN_INPUT)
                .exitOn(BACK);

        // CHOOSE SGTIN INPUT FRAGMENT
        transitionFrom(CHOOSE_SGTIN_INPUT)
                .transitionOn(SetupAction.SCAN_SGTIN, SetupStep.SCAN_SGTIN)
                .transitionOn(SetupAction.INPUT_SGTIN, SetupStep.INPUT_SGTIN)
                .transitionOn(BACK, WELCOME_MULTI_AP);

        // SCAN SGTIN FRAGMENT
        transitionFrom(SetupStep.SCAN_SGTIN)
                .transitionOn(SetupAction.INPUT_SGTIN, SetupStep.INPUT_SGTIN)
                .transitionOn(SGTIN_VALID_HAP, HAP_POSITIONING)
                .transitionOn(SGTIN_VALID_DRAP, DRAP_POSITIONING)
                .transitionOn(SGTIN_VALID_WHAP, WHAP_CHECK_INSTALLED_IDENTIFY)
                .transitionOn(SGTIN_INVALID, CHOOSE_SGTIN_INPUT)
                .transitionOn(BACK, CHOOSE_SGTIN_INPUT);

        // SGTIN INPUT FRAGMENT
        transitionFrom(SetupStep.INPUT_SGTIN)
                .transitionOn(SGTIN_VALID_HAP, HAP_POSITIONING)
                .transitionOn(SGTIN_VALID_DRAP, DRAP_POSITIONING)
                .transitionOn(SGTIN_VALID_WHAP, WHAP_MANUAL_DLK_INPUT)
                .transitionOn(SGTIN_INVALID, CHOOSE_SGTIN_INPUT)
                .transitionOn(BACK, CHOOSE_SGTIN_INPUT);

        // HAP POSITIONING FRAGMENT
        transitionFrom(HAP_POSITIONING)
                .transitionOn(CONTINUE, PLUGIN_POWER)
                .transitionOn(BACK, CHOOSE_SGTIN_INPUT);

        // PLUGIN POWER FRAGMENT
        transitionFrom(PLUGIN_POWER)
                .transitionOn(CONTINUE, CHECK_AP_CONNECTED)
                .transitionOn(BACK, HAP_POSITIONING);

        // WHAP MANUAL DLK FRAGMENT
        transitionFrom(WHAP_MANUAL_DLK_INPUT)
                .transitionOn(CONTINUE, WHAP_CHECK_INSTALLED_IDENTIFY)
                .transitionOn(BACK, CHOOSE_SGTIN_INPUT);

        // WHAP CHECK INSTALLED IDENTIFY FRAGMENT
        transitionFrom(WHAP_CHECK_INSTALLED_IDENTIFY)
                .transitionOn(YES, CHECK_AP_CONNECTED)
                .transitionOn(BACK, CHOOSE_SGTIN_INPUT)
                .transitionOn(NO, WHAP_CHECK_INSTALLED_QUESTION);

        // WHAP CHECK INSTALLED QUESTION FRAGMENT
        transitionFrom(WHAP_CHECK_INSTALLED_QUESTION)
                .transitionOn(YES, WHAP_POSITIONING)
                .transitionOn(NO, CHECK_AP_CONNECTED)
                .transitionOn(BACK, WHAP_CHECK_INSTALLED_IDENTIFY);

        // WHAP POSITIONING FRAGMENT
        transitionFrom(WHAP_POSITIONING)
                .transitionOn(CONTINUE, WHAP_INPUT_SSID_PW)
                .transitionOn(BACK, CHOOSE_SGTIN_INPUT);

        // WHAP INPUT SSID PW FRAGMENT
        transitionFrom(WHAP_INPUT_SSID_PW)
                .transitionOn(CONTINUE, WHAP_SDS_SEND_PREAMBLE)
                .transitionOn(BACK, WHAP_POSITIONING);

        // WHAP SDS SEND PREAMBLE FRAGMENT
        transitionFrom(WHAP_SDS_SEND_PREAMBLE)
                .transitionOn(YES, WHAP_SDS_CHECK_COLOR_WHITE)
                .transitionOn(CONTINUE, WHAP_SDS_SEND_SSID_PW)
                .transitionOn(BACK, WHAP_INPUT_SSID_PW);

        // WHAP CHECK COLOR WHITE FRAGMENT
        transitionFrom(WHAP_SDS_CHECK_COLOR_WHITE)
                .transitionOn(YES, WHAP_SDS_SEND_SSID_PW)
                .transitionOn(NO, WHAP_APS_INPUT_SSID_PW)
                .transitionOn(BACK, WHAP_INPUT_SSID_PW);

        // WHAP SDS SEND SSID PW FRAGMENT
        transitionFrom(WHAP_SDS_SEND_SSID_PW)
                .transitionOn(YES, WHAP_WAIT_FOR_CONNECTION)
                .transitionOn(BACK, WHAP_INPUT_SSID_PW);

        // WHAP WAIT FOR CONNECTION FRAGMENT
        transitionFrom(WHAP_WAIT_FOR_CONNECTION)
                .transitionOn(YES, WHAP_TROUBLESHOOT_CHOOSE_COLOR)
                .transitionOn(BACK, WHAP_POSITIONING);

        // WHAP APS INPUT SSID PW FRAGMENT
        transitionFrom(WHAP_APS_INPUT_SSID_PW)
                .transitionOn(NO, WHAP_SDS_SEND_PREAMBLE)
                .transitionOn(YES, WHAP_APS_START)
                .transitionOn(BACK, WHAP_INPUT_SSID_PW);

        // WHAP APS START FRAGMENT
        transitionFrom(WHAP_APS_START)
                .transitionOn(CONTINUE, WHAP_APS_JOIN_WHAP_SSID)
                .transitionOn(BACK, WHAP_APS_INPUT_SSID_PW);

        // WHAP APS JOIN WHAP SSID FRAGMENT
        transitionFrom(WHAP_APS_JOIN_WHAP_SSID)
                .transitionOn(CONTINUE, WHAP_APS_SEND_SSID_PW)
                .transitionOn(BACK, WHAP_APS_START);

        // WHAP APS SEND SSID PW FRAGMENT
        transitionFrom(WHAP_APS_SEND_SSID_PW)
                .transitionOn(YES, WHAP_APS_JOIN_PREVIOUS_SSID)
                .transitionOn(BACK, WHAP_APS_JOIN_WHAP_SSID)
                .transitionOn(SetupAction.CONNECTION_ERROR, SetupStep.CONNECTION_ERROR);

        // WHAP APS JOIN PREVIOUS SSID FRAGMENT
        transitionFrom(WHAP_APS_JOIN_PREVIOUS_SSID)
                .transitionOn(CONTINUE, WHAP_WAIT_FOR_CONNECTION)
                .transitionOn(BACK, WHAP_APS_SEND_SSID_PW)
                .transitionOn(SetupAction.CONNECTION_ERROR, SetupStep.CONNECTION_ERROR);

        // WHAP CHOOSE TROUBLESHOOTING COLOR FRAGMENT
        transitionFrom(WHAP_TROUBLESHOOT_CHOOSE_COLOR)
                .transitionOn(COLOR_MAGENTA, WHAP_TROUBLESHOOT_RESOLVE_MAGENTA)
                .transitionOn(COLOR_BLUE, WHAP_TROUBLESHOOT_CHOOSE_BEHAVIOUR_BLUE)
                .transitionOn(COLOR_ORANGE, WHAP_TROUBLESHOOT_CHOOSE_BEHAVIOUR_ORANGE)
                .transitionOn(COLOR_OTHER, WHAP_TROUBLESHOOT_RESOLVE_OTHER)
                .transitionOn(BACK, CHECK_AP_CONNECTED);

        // WHAP TROUBLESHOOT RESOLVE OTHER FRAGMENT
        transitionFrom(WHAP_TROUBLESHOOT_RESOLVE_OTHER)
                .transitionOn(CONTINUE, WHAP_APS_INPUT_SSID_PW)
                .transitionOn(BACK, WHAP_TROUBLESHOOT_CHOOSE_COLOR);

        // WHAP TROUBLESHOOT RESOLVE MAGENTA FRAGMENT
        transitionFrom(WHAP_TROUBLESHOOT_RESOLVE_MAGENTA)
                .transitionOn(CONTINUE, WHAP_APS_INPUT_SSID_PW)
                .transitionOn(BACK, WHAP_TROUBLESHOOT_CHOOSE_COLOR);

        // WHAP TROUBLESHOOT CHOOSE BEHAVIOUR FOR BLUE FRAGMENT
        transitionFrom(WHAP_TROUBLESHOOT_CHOOSE_BEHAVIOUR_BLUE)
                .transitionOn(FLASHING, WHAP_TROUBLESHOOT_RESOLVE_BLUE)
                .transitionOn(PERMANENT, SEND_CONNECTION_REQUEST)
                .transitionOn(BACK, WHAP_TROUBLESHOOT_CHOOSE_COLOR);

        // WHAP TROUBLESHOOT RESOLVE BLUE FRAGMENT
        transitionFrom(WHAP_TROUBLESHOOT_RESOLVE_BLUE)
                .transitionOn(YES, SEND_CONNECTION_REQUEST)
                .transitionOn(NO, WHAP_TROUBLESHOOT_CHOOSE_COLOR)
                .transitionOn(CONTINUE, WHAP_TROUBLESHOOT_CHOOSE_COLOR)
                .transitionOn(BACK, WHAP_TROUBLESHOOT_CHOOSE_BEHAVIOUR_BLUE);

        // WHAP TROUBLESHOOT CHOOSE BEHAVIOUR FOR ORANGE FRAGMENT
        transitionFrom(WHAP_TROUBLESHOOT_CHOOSE_BEHAVIOUR_ORANGE)
                .transitionOn(FLASHING, WHAP_TROUBLESHOOT_RESOLVE_ORANGE)
                .transitionOn(PERMANENT, WHAP_TROUBLESHOOT_RESOLVE_ORANGE)
                .transitionOn(BACK, WHAP_TROUBLESHOOT_CHOOSE_COLOR);

        // WHAP TROUBLESHOOT RESOLVE ORANGE FRAGMENT
        transitionFrom(WHAP_TROUBLESHOOT_RESOLVE_ORANGE)
                .transitionOn(YES, SEND_CONNECTION_REQUEST)
                .transitionOn(NO, WHAP_TROUBLESHOOT_CHOOSE_COLOR)
                .transitionOn(CONTINUE, WHAP_TROUBLESHOOT_CHOOSE_COLOR)
                .transitionOn(BACK, WHAP_TROUBLESHOOT_CHOOSE_BEHAVIOUR_ORANGE);

        // DRAP POSITIONING FRAGMENT
        transitionFrom(DRAP_POSITIONING)
                .transitionOn(CONTINUE, CHECK_AP_CONNECTED)
                .transitionOn(BACK, CHOOSE_SGTIN_INPUT);

        // CHECK AP CONNECTED FRAGMENT
        transitionFrom(CHECK_AP_CONNECTED)
                .transitionOn(YES, SEND_CONNECTION_REQUEST)
                .transitionOn(NO, TROUBLESHOOT_CHOOSE_COLOR)
                .transitionOn(NO_WHAP, WHAP_TROUBLESHOOT_CHOOSE_COLOR)
                .transitionOn(BACK, CHOOSE_SGTIN_INPUT);

        // SEND CONNECTION REQUEST FRAGMENT
        transitionFrom(SEND_CONNECTION_REQUEST)
                .transitionOn(CONTINUE, WAIT_FOR_AP_KEYPRESS)
                .transitionOn(BACK, CHECK_AP_CONNECTED)
                .transitionOn(SetupAction.CONNECTION_ERROR, SetupStep.CONNECTION_ERROR);

        // WAIT FOR AP KEYPRESS FRAGMENT
        transitionFrom(WAIT_FOR_AP_KEYPRESS)
                .transitionOn(CONTINUE, REQUEST_AUTHTOKEN)
                .transitionOn(BACK, CHECK_AP_CONNECTED)
                .transitionOn(SetupAction.CONNECTION_ERROR, SetupStep.CONNECTION_ERROR);

        // REQUEST AUTHTOKEN FRAGMENT
        transitionFrom(REQUEST_AUTHTOKEN)
                .transitionOn(CONTINUE, SUCCESS)
                .transitionOn(BACK, CHECK_AP_CONNECTED)
                .transitionOn(SetupAction.CONNECTION_ERROR, SetupStep.CONNECTION_ERROR)
                .transitionOn(DONE, SUCCESS);

        // TROUBLESHOOT CHOOSE COLOR FRAGMENT
        transitionFrom(TROUBLESHOOT_CHOOSE_COLOR)
                .transitionOn(COLOR_YELLOW, TROUBLESHOOT_CHOOSE_BEHAVIOUR_YELLOW)
                .transitionOn(COLOR_BLUE, TROUBLESHOOT_CHOOSE_BEHAVIOUR_BLUE)
                .transitionOn(COLOR_ORANGE, TROUBLESHOOT_CHOOSE_BEHAVIOUR_ORANGE)
                .transitionOn(COLOR_OFF, TROUBLESHOOT_RESOLVE_DEFAULT)
                .transitionOn(BACK, CHECK_AP_CONNECTED);

        // TROUBLESHOOT RESOLVE DEFAULT FRAGMENT
        transitionFrom(TROUBLESHOOT_RESOLVE_DEFAULT)
                .transitionOn(YES, SEND_CONNECTION_REQUEST)
                .transitionOn(NO, TROUBLESHOOT_CHOOSE_COLOR)
                .transitionOn(CONTINUE, WHAP_CHECK_INSTALLED_QUESTION)
                .transitionOn(BACK, TROUBLESHOOT_CHOOSE_COLOR);

        // TROUBLESHOOT CHOOSE BEHAVIOUR FOR YELLOW FRAGMENT
        transitionFrom(TROUBLESHOOT_CHOOSE_BEHAVIOUR_YELLOW)
                .transitionOn(FLASHING, TROUBLESHOOT_RESOLVE_YELLOW)
                .transitionOn(PERMANENT, TROUBLESHOOT_RESOLVE_YELLOW)
                .transitionOn(BACK, TROUBLESHOOT_CHOOSE_COLOR);

        // TROUBLESHOOT RESOLVE YELLOW FRAGMENT
        transitionFrom(TROUBLESHOOT_RESOLVE_YELLOW)
                .transitionOn(YES, SEND_CONNECTION_REQUEST)
                .transitionOn(NO, TROUBLESHOOT_CHOOSE_COLOR)
                .transitionOn(CONTINUE, WHAP_TROUBLESHOOT_CHOOSE_COLOR)
                .transitionOn(BACK, TROUBLESHOOT_CHOOSE_BEHAVIOUR_YELLOW);

        // TROUBLESHOOT CHOOSE BEHAVIOUR FOR BLUE FRAGMENT
        transitionFrom(TROUBLESHOOT_CHOOSE_BEHAVIOUR_BLUE)
                .transitionOn(FLASHING, TROUBLESHOOT_RESOLVE_BLUE)
                .transitionOn(PERMANENT, SEND_CONNECTION_REQUEST)
                .transitionOn(BACK, TROUBLESHOOT_CHOOSE_COLOR);

        // TROUBLESHOOT RESOLVE BLUE FRAGMENT
        transitionFrom(TROUBLESHOOT_RESOLVE_BLUE)
                .transitionOn(YES, SEND_CONNECTION_REQUEST)
                .transitionOn(NO, TROUBLESHOOT_CHOOSE_COLOR)
                .transitionOn(BACK, TROUBLESHOOT_CHOOSE_BEHAVIOUR_BLUE);

        // TROUBLESHOOT CHOOSE BEHAVIOUR FOR ORANGE FRAGMENT
        transitionFrom(TROUBLESHOOT_CHOOSE_BEHAVIOUR_ORANGE)
                .transitionOn(FLASHING, TROUBLESHOOT_RESOLVE_ORANGE)
                .transitionOn(PERMANENT, TROUBLESHOOT_RESOLVE_ORANGE)
                .transitionOn(BACK, TROUBLESHOOT_CHOOSE_COLOR);

        // TROUBLESHOOT RESOLVE ORANGE FRAGMENT
        transitionFrom(TROUBLESHOOT_RESOLVE_ORANGE)
                .transitionOn(YES, SEND_CONNECTION_REQUEST)
                .transitionOn(NO, TROUBLESHOOT_CHOOSE_COLOR)
                .transitionOn(BACK, TROUBLESHOOT_CHOOSE_BEHAVIOUR_ORANGE);

        // CONNECTION ERROR FRAGMENT
        transitionFrom(SetupStep.CONNECTION_ERROR)
                .transitionOn(CONTINUE, CHOOSE_SGTIN_INPUT)
                .transitionOn(BACK, CHOOSE_SGTIN_INPUT);

        // SUCCESS FRAGMENT (FINAL STATE)
        transitionFrom(SUCCESS)
                .exitOn(CONTINUE)
                .exitOn(BACK);
    }
}
