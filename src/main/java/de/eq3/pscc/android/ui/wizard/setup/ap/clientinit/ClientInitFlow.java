package de.eq3.pscc.android.ui.wizard.setup.ap.clientinit;

import static de.eq3.pscc.android.ui.wizard.setup.ap.clientinit.SetupAction.*;
import static de.eq3.pscc.android.ui.wizard.setup.ap.clientinit.SetupStep.*;

import de.eq3.pscc.android.helper.StateMachine;

/**
 * Wizard flow for adding an access point as a client. Each transitionFrom block lists the actions
 * a step accepts and the step each one leads to; exit ends the wizard instead. Only
 * WELCOME_MULTI_AP (BACK) and SUCCESS (CONTINUE or BACK) exit. The valid-SGTIN action picks the
 * device branch. HAP goes through positioning and PLUGIN_POWER, and DRAP through positioning only.
 * WHAP goes through the identify check, with WHAP_MANUAL_DLK_INPUT first when the SGTIN was typed
 * rather than scanned. SEND_CONNECTION_REQUEST, WAIT_FOR_AP_KEYPRESS, REQUEST_AUTHTOKEN and
 * SUCCESS are entered from CHECK_AP_CONNECTED or from a troubleshooting step answered YES.
 * CONNECTION_ERROR always leads back to CHOOSE_SGTIN_INPUT.
 */
class ClientInitFlow extends StateMachine<SetupStep, SetupAction> {

    /**
     * BACK does not always return to the previous screen. The connection steps go back to
     * CHECK_AP_CONNECTED, and WHAP_POSITIONING goes back to CHOOSE_SGTIN_INPUT. The SDS colour
     * check, SDS send and APS input steps all go back to WHAP_INPUT_SSID_PW, and
     * WHAP_WAIT_FOR_CONNECTION returns to WHAP_POSITIONING.
     */
    public ClientInitFlow(Listener<SetupStep, SetupAction> listener) {
        // There are two troubleshooting menus. NO from CHECK_AP_CONNECTED opens the
        // yellow/blue/orange/off menu. NO_WHAP, or YES from WHAP_WAIT_FOR_CONNECTION, opens the
        // magenta/blue/orange/other menu. In the blue, orange, yellow and default resolve steps,
        // YES retries SEND_CONNECTION_REQUEST and NO returns to the colour menu. A permanent blue
        // light skips help and retries at once. Magenta and other resolve into
        // WHAP_APS_INPUT_SSID_PW. The menus cross over: CONTINUE from TROUBLESHOOT_RESOLVE_YELLOW
        // opens the WHAP menu, and from TROUBLESHOOT_RESOLVE_DEFAULT it goes to
        // WHAP_CHECK_INSTALLED_QUESTION.
        super(listener);

        // WHAP Wi-Fi credentials take one of two routes, and both end at WHAP_WAIT_FOR_CONNECTION.
        // One is the SDS steps; the other is the APS steps through WHAP_APS_JOIN_WHAP_SSID and
        // WHAP_APS_JOIN_PREVIOUS_SSID. NO at WHAP_SDS_CHECK_COLOR_WHITE switches from SDS to APS,
        // and NO at WHAP_APS_INPUT_SSID_PW switches back.
        setInitialState(WELCOME_MULTI_AP);

        // WELCOME FRAGMENT
        transitionFrom(WELCOME_MULTI_AP)
                .to(CONTINUE, CHOOSE_SGTIN_INPUT)
                .exit(BACK);

        // CHOOSE SGTIN INPUT FRAGMENT
        transitionFrom(CHOOSE_SGTIN_INPUT)
                .to(SetupAction.SCAN_SGTIN, SetupStep.SCAN_SGTIN)
                .to(SetupAction.INPUT_SGTIN, SetupStep.INPUT_SGTIN)
                .to(BACK, WELCOME_MULTI_AP);

        // SCAN SGTIN FRAGMENT
        transitionFrom(SetupStep.SCAN_SGTIN)
                .to(SetupAction.INPUT_SGTIN, SetupStep.INPUT_SGTIN)
                .to(SGTIN_VALID_HAP, HAP_POSITIONING)
                .to(SGTIN_VALID_DRAP, DRAP_POSITIONING)
                .to(SGTIN_VALID_WHAP, WHAP_CHECK_INSTALLED_IDENTIFY)
                .to(SGTIN_INVALID, CHOOSE_SGTIN_INPUT)
                .to(BACK, CHOOSE_SGTIN_INPUT);

        // SGTIN INPUT FRAGMENT
        transitionFrom(SetupStep.INPUT_SGTIN)
                .to(SGTIN_VALID_HAP, HAP_POSITIONING)
                .to(SGTIN_VALID_DRAP, DRAP_POSITIONING)
                .to(SGTIN_VALID_WHAP, WHAP_MANUAL_DLK_INPUT)
                .to(SGTIN_INVALID, CHOOSE_SGTIN_INPUT)
                .to(BACK, CHOOSE_SGTIN_INPUT);

        // HAP POSITIONING FRAGMENT
        transitionFrom(HAP_POSITIONING)
                .to(CONTINUE, PLUGIN_POWER)
                .to(BACK, CHOOSE_SGTIN_INPUT);

        // PLUGIN POWER FRAGMENT
        transitionFrom(PLUGIN_POWER)
                .to(CONTINUE, CHECK_AP_CONNECTED)
                .to(BACK, HAP_POSITIONING);

        // WHAP MANUAL DLK FRAGMENT
        transitionFrom(WHAP_MANUAL_DLK_INPUT)
                .to(CONTINUE, WHAP_CHECK_INSTALLED_IDENTIFY)
                .to(BACK, CHOOSE_SGTIN_INPUT);

        // WHAP CHECK INSTALLED IDENTIFY FRAGMENT
        transitionFrom(WHAP_CHECK_INSTALLED_IDENTIFY)
                .to(YES, CHECK_AP_CONNECTED)
                .to(BACK, CHOOSE_SGTIN_INPUT)
                .to(NO, WHAP_CHECK_INSTALLED_QUESTION);

        // WHAP CHECK INSTALLED QUESTION FRAGMENT
        transitionFrom(WHAP_CHECK_INSTALLED_QUESTION)
                .to(YES, WHAP_POSITIONING)
                .to(NO, CHECK_AP_CONNECTED)
                .to(BACK, WHAP_CHECK_INSTALLED_IDENTIFY);

        // WHAP POSITIONING FRAGMENT
        transitionFrom(WHAP_POSITIONING)
                .to(CONTINUE, WHAP_INPUT_SSID_PW)
                .to(BACK, CHOOSE_SGTIN_INPUT);

        // WHAP INPUT SSID PW FRAGMENT
        transitionFrom(WHAP_INPUT_SSID_PW)
                .to(CONTINUE, WHAP_SDS_SEND_PREAMBLE)
                .to(BACK, WHAP_POSITIONING);

        // WHAP SDS SEND PREAMBLE FRAGMENT
        transitionFrom(WHAP_SDS_SEND_PREAMBLE)
                .to(YES, WHAP_SDS_CHECK_COLOR_WHITE)
                .to(CONTINUE, WHAP_SDS_SEND_SSID_PW)
                .to(BACK, WHAP_INPUT_SSID_PW);

        // WHAP CHECK COLOR WHITE FRAGMENT
        transitionFrom(WHAP_SDS_CHECK_COLOR_WHITE)
                .to(YES, WHAP_SDS_SEND_SSID_PW)
                .to(NO, WHAP_APS_INPUT_SSID_PW)
                .to(BACK, WHAP_INPUT_SSID_PW);

        // WHAP SDS SEND SSID PW FRAGMENT
        transitionFrom(WHAP_SDS_SEND_SSID_PW)
                .to(YES, WHAP_WAIT_FOR_CONNECTION)
                .to(BACK, WHAP_INPUT_SSID_PW);

        // WHAP WAIT FOR CONNECTION FRAGMENT
        transitionFrom(WHAP_WAIT_FOR_CONNECTION)
                .to(YES, WHAP_TROUBLESHOOT_CHOOSE_COLOR)
                .to(BACK, WHAP_POSITIONING);

        // WHAP APS INPUT SSID PW FRAGMENT
        transitionFrom(WHAP_APS_INPUT_SSID_PW)
                .to(NO, WHAP_SDS_SEND_PREAMBLE)
                .to(YES, WHAP_APS_START)
                .to(BACK, WHAP_INPUT_SSID_PW);

        // WHAP APS START FRAGMENT
        transitionFrom(WHAP_APS_START)
                .to(CONTINUE, WHAP_APS_JOIN_WHAP_SSID)
                .to(BACK, WHAP_APS_INPUT_SSID_PW);

        // WHAP APS JOIN WHAP SSID FRAGMENT
        transitionFrom(WHAP_APS_JOIN_WHAP_SSID)
                .to(CONTINUE, WHAP_APS_SEND_SSID_PW)
                .to(BACK, WHAP_APS_START);

        // WHAP APS SEND SSID PW FRAGMENT
        transitionFrom(WHAP_APS_SEND_SSID_PW)
                .to(YES, WHAP_APS_JOIN_PREVIOUS_SSID)
                .to(BACK, WHAP_APS_JOIN_WHAP_SSID)
                .to(SetupAction.CONNECTION_ERROR, SetupStep.CONNECTION_ERROR);

        // WHAP APS JOIN PREVIOUS SSID FRAGMENT
        transitionFrom(WHAP_APS_JOIN_PREVIOUS_SSID)
                .to(CONTINUE, WHAP_WAIT_FOR_CONNECTION)
                .to(BACK, WHAP_APS_SEND_SSID_PW)
                .to(SetupAction.CONNECTION_ERROR, SetupStep.CONNECTION_ERROR);

        // WHAP CHOOSE TROUBLESHOOTING COLOR FRAGMENT
        transitionFrom(WHAP_TROUBLESHOOT_CHOOSE_COLOR)
                .to(COLOR_MAGENTA, WHAP_TROUBLESHOOT_RESOLVE_MAGENTA)
                .to(COLOR_BLUE, WHAP_TROUBLESHOOT_CHOOSE_BEHAVIOUR_BLUE)
                .to(COLOR_ORANGE, WHAP_TROUBLESHOOT_CHOOSE_BEHAVIOUR_ORANGE)
                .to(COLOR_OTHER, WHAP_TROUBLESHOOT_RESOLVE_OTHER)
                .to(BACK, CHECK_AP_CONNECTED);

        // WHAP TROUBLESHOOT RESOLVE OTHER FRAGMENT
        transitionFrom(WHAP_TROUBLESHOOT_RESOLVE_OTHER)
                .to(CONTINUE, WHAP_APS_INPUT_SSID_PW)
                .to(BACK, WHAP_TROUBLESHOOT_CHOOSE_COLOR);

        // WHAP TROUBLESHOOT RESOLVE MAGENTA FRAGMENT
        transitionFrom(WHAP_TROUBLESHOOT_RESOLVE_MAGENTA)
                .to(CONTINUE, WHAP_APS_INPUT_SSID_PW)
                .to(BACK, WHAP_TROUBLESHOOT_CHOOSE_COLOR);

        // WHAP TROUBLESHOOT CHOOSE BEHAVIOUR FOR BLUE FRAGMENT
        transitionFrom(WHAP_TROUBLESHOOT_CHOOSE_BEHAVIOUR_BLUE)
                .to(FLASHING, WHAP_TROUBLESHOOT_RESOLVE_BLUE)
                .to(PERMANENT, SEND_CONNECTION_REQUEST)
                .to(BACK, WHAP_TROUBLESHOOT_CHOOSE_COLOR);

        // WHAP TROUBLESHOOT RESOLVE BLUE FRAGMENT
        transitionFrom(WHAP_TROUBLESHOOT_RESOLVE_BLUE)
                .to(YES, SEND_CONNECTION_REQUEST)
                .to(NO, WHAP_TROUBLESHOOT_CHOOSE_COLOR)
                .to(CONTINUE, WHAP_TROUBLESHOOT_CHOOSE_COLOR)
                .to(BACK, WHAP_TROUBLESHOOT_CHOOSE_BEHAVIOUR_BLUE);

        // WHAP TROUBLESHOOT CHOOSE BEHAVIOUR FOR ORANGE FRAGMENT
        transitionFrom(WHAP_TROUBLESHOOT_CHOOSE_BEHAVIOUR_ORANGE)
                .to(FLASHING, WHAP_TROUBLESHOOT_RESOLVE_ORANGE)
                .to(PERMANENT, WHAP_TROUBLESHOOT_RESOLVE_ORANGE)
                .to(BACK, WHAP_TROUBLESHOOT_CHOOSE_COLOR);

        // WHAP TROUBLESHOOT RESOLVE ORANGE FRAGMENT
        transitionFrom(WHAP_TROUBLESHOOT_RESOLVE_ORANGE)
                .to(YES, SEND_CONNECTION_REQUEST)
                .to(NO, WHAP_TROUBLESHOOT_CHOOSE_COLOR)
                .to(CONTINUE, WHAP_TROUBLESHOOT_CHOOSE_COLOR)
                .to(BACK, WHAP_TROUBLESHOOT_CHOOSE_BEHAVIOUR_ORANGE);

        // DRAP POSITIONING FRAGMENT
        transitionFrom(DRAP_POSITIONING)
                .to(CONTINUE, CHECK_AP_CONNECTED)
                .to(BACK, CHOOSE_SGTIN_INPUT);

        // CHECK AP CONNECTED FRAGMENT
        transitionFrom(CHECK_AP_CONNECTED)
                .to(YES, SEND_CONNECTION_REQUEST)
                .to(NO, TROUBLESHOOT_CHOOSE_COLOR)
                .to(NO_WHAP, WHAP_TROUBLESHOOT_CHOOSE_COLOR)
                .to(BACK, CHOOSE_SGTIN_INPUT);

        // SEND CONNECTION REQUEST FRAGMENT
        transitionFrom(SEND_CONNECTION_REQUEST)
                .to(CONTINUE, WAIT_FOR_AP_KEYPRESS)
                .to(BACK, CHECK_AP_CONNECTED)
                .to(SetupAction.CONNECTION_ERROR, SetupStep.CONNECTION_ERROR);

        // WAIT FOR AP KEYPRESS FRAGMENT
        transitionFrom(WAIT_FOR_AP_KEYPRESS)
                .to(CONTINUE, REQUEST_AUTHTOKEN)
                .to(BACK, CHECK_AP_CONNECTED)
                .to(SetupAction.CONNECTION_ERROR, SetupStep.CONNECTION_ERROR);

        // REQUEST AUTHTOKEN FRAGMENT
        transitionFrom(REQUEST_AUTHTOKEN)
                .to(CONTINUE, SUCCESS)
                .to(BACK, CHECK_AP_CONNECTED)
                .to(SetupAction.CONNECTION_ERROR, SetupStep.CONNECTION_ERROR)
                .to(DONE, SUCCESS);

        // TROUBLESHOOT CHOOSE COLOR FRAGMENT
        transitionFrom(TROUBLESHOOT_CHOOSE_COLOR)
                .to(COLOR_YELLOW, TROUBLESHOOT_CHOOSE_BEHAVIOUR_YELLOW)
                .to(COLOR_BLUE, TROUBLESHOOT_CHOOSE_BEHAVIOUR_BLUE)
                .to(COLOR_ORANGE, TROUBLESHOOT_CHOOSE_BEHAVIOUR_ORANGE)
                .to(COLOR_OFF, TROUBLESHOOT_RESOLVE_DEFAULT)
                .to(BACK, CHECK_AP_CONNECTED);

        // TROUBLESHOOT RESOLVE DEFAULT FRAGMENT
        transitionFrom(TROUBLESHOOT_RESOLVE_DEFAULT)
                .to(YES, SEND_CONNECTION_REQUEST)
                .to(NO, TROUBLESHOOT_CHOOSE_COLOR)
                .to(CONTINUE, WHAP_CHECK_INSTALLED_QUESTION)
                .to(BACK, TROUBLESHOOT_CHOOSE_COLOR);

        // TROUBLESHOOT CHOOSE BEHAVIOUR FOR YELLOW FRAGMENT
        transitionFrom(TROUBLESHOOT_CHOOSE_BEHAVIOUR_YELLOW)
                .to(FLASHING, TROUBLESHOOT_RESOLVE_YELLOW)
                .to(PERMANENT, TROUBLESHOOT_RESOLVE_YELLOW)
                .to(BACK, TROUBLESHOOT_CHOOSE_COLOR);

        // TROUBLESHOOT RESOLVE YELLOW FRAGMENT
        transitionFrom(TROUBLESHOOT_RESOLVE_YELLOW)
                .to(YES, SEND_CONNECTION_REQUEST)
                .to(NO, TROUBLESHOOT_CHOOSE_COLOR)
                .to(CONTINUE, WHAP_TROUBLESHOOT_CHOOSE_COLOR)
                .to(BACK, TROUBLESHOOT_CHOOSE_BEHAVIOUR_YELLOW);

        // TROUBLESHOOT CHOOSE BEHAVIOUR FOR BLUE FRAGMENT
        transitionFrom(TROUBLESHOOT_CHOOSE_BEHAVIOUR_BLUE)
                .to(FLASHING, TROUBLESHOOT_RESOLVE_BLUE)
                .to(PERMANENT, SEND_CONNECTION_REQUEST)
                .to(BACK, TROUBLESHOOT_CHOOSE_COLOR);

        // TROUBLESHOOT RESOLVE BLUE FRAGMENT
        transitionFrom(TROUBLESHOOT_RESOLVE_BLUE)
                .to(YES, SEND_CONNECTION_REQUEST)
                .to(NO, TROUBLESHOOT_CHOOSE_COLOR)
                .to(BACK, TROUBLESHOOT_CHOOSE_BEHAVIOUR_BLUE);

        // TROUBLESHOOT CHOOSE BEHAVIOUR FOR ORANGE FRAGMENT
        transitionFrom(TROUBLESHOOT_CHOOSE_BEHAVIOUR_ORANGE)
                .to(FLASHING, TROUBLESHOOT_RESOLVE_ORANGE)
                .to(PERMANENT, TROUBLESHOOT_RESOLVE_ORANGE)
                .to(BACK, TROUBLESHOOT_CHOOSE_COLOR);

        // TROUBLESHOOT RESOLVE ORANGE FRAGMENT
        transitionFrom(TROUBLESHOOT_RESOLVE_ORANGE)
                .to(YES, SEND_CONNECTION_REQUEST)
                .to(NO, TROUBLESHOOT_CHOOSE_COLOR)
                .to(BACK, TROUBLESHOOT_CHOOSE_BEHAVIOUR_ORANGE);

        // CONNECTION ERROR FRAGMENT
        transitionFrom(SetupStep.CONNECTION_ERROR)
                .to(CONTINUE, CHOOSE_SGTIN_INPUT)
                .to(BACK, CHOOSE_SGTIN_INPUT);

        // SUCCESS FRAGMENT (FINAL STATE)
        transitionFrom(SUCCESS)
                .exit(CONTINUE)
                .exit(BACK);
    }
}
