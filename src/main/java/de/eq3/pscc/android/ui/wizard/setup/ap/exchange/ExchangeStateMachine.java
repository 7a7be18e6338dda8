/*
 * Defines the step graph of the access-point exchange wizard. Each transitionFrom block maps
 * events in one step to the next step, and exitOn marks events that leave the flow. The flow
 * starts at INTRODUCTION, disconnects the old unit and captures the new SGTIN, then branches into
 * HAP, DRAP or WHAP preparation. These branches converge on CHECK_AP_CONNECTED, the connection
 * request, the key-press wait, the exchange request and the reset of the old unit before SUCCESS.
 * Failures lead into troubleshooting loops, AP_REJECTED or CONNECTION_ERROR; the last two return
 * to CHOOSE_SGTIN_INPUT.
 */
package de.eq3.pscc.android.ui.wizard.setup.ap.exchange;

import de.eq3.pscc.android.helper.StateMachine;

class ExchangeStateMachine extends StateMachine<ExchangeStep, ExchangeEvent> {

    /**
     * The whole table is built in the constructor, so every transition exists before the first
     * event can arrive.
     */
    public ExchangeStateMachine(Listener<ExchangeStep, ExchangeEvent> stateMachineListener) {
        super(stateMachineListener);

        setInitialState(ExchangeStep.INTRODUCTION);

        // BACK on the first step leaves the wizard instead of moving to a step. Apart from
        // SUCCESS, this is the only exit in the table.
        transitionFrom(ExchangeStep.INTRODUCTION)
                .transitionOn(ExchangeEvent.CONTINUE, ExchangeStep.DISCONNECT_OLD)
                .exitOn(ExchangeEvent.BACK);

        transitionFrom(ExchangeStep.DISCONNECT_OLD)
                .transitionOn(ExchangeEvent.CONTINUE, ExchangeStep.CHOOSE_SGTIN_INPUT)
                .transitionOn(ExchangeEvent.BACK, ExchangeStep.INTRODUCTION);

        // The user chooses between scanning the new unit's SGTIN and typing it. Both choices come
        // back here on BACK.
        transitionFrom(ExchangeStep.CHOOSE_SGTIN_INPUT)
                .transitionOn(ExchangeEvent.SCAN_SGTIN, ExchangeStep.SCAN_SGTIN)
                .transitionOn(ExchangeEvent.INPUT_SGTIN, ExchangeStep.INPUT_SGTIN)
                .transitionOn(ExchangeEvent.BACK, ExchangeStep.DISCONNECT_OLD);

        // A scan that finds a WHAP goes straight to WHAP_POSITIONING, whereas typed input routes a
        // WHAP through WHAP_MANUAL_DLK_INPUT first. INPUT_SGTIN lets the user give up scanning and
        // type instead. An invalid SGTIN returns to the choice step.
        transitionFrom(ExchangeStep.SCAN_SGTIN)
                .transitionOn(ExchangeEvent.INPUT_SGTIN, ExchangeStep.INPUT_SGTIN)
                .transitionOn(ExchangeEvent.SGTIN_VALID_HAP, ExchangeStep.HAP_POSITIONING)
                .transitionOn(ExchangeEvent.SGTIN_VALID_DRAP, ExchangeStep.DRAP_POSITIONING)
                .transitionOn(ExchangeEvent.SGTIN_VALID_WHAP, ExchangeStep.WHAP_POSITIONING)
                .transitionOn(ExchangeEvent.SGTIN_INVALID, ExchangeStep.CHOOSE_SGTIN_INPUT)
                .transitionOn(ExchangeEvent.BACK, ExchangeStep.CHOOSE_SGTIN_INPUT);

        // Any of the three valid events picks the branch for that access-point type. For example,
        // SGTIN_VALID_DRAP leads to DRAP_POSITIONING, then CHECK_AP_CONNECTED.
        transitionFrom(ExchangeStep.INPUT_SGTIN)
                .transitionOn(ExchangeEvent.SGTIN_VALID_HAP, ExchangeStep.HAP_POSITIONING)
                .transitionOn(ExchangeEvent.SGTIN_VALID_DRAP, ExchangeStep.DRAP_POSITIONING)
                .transitionOn(ExchangeEvent.SGTIN_VALID_WHAP, ExchangeStep.WHAP_MANUAL_DLK_INPUT)
                .transitionOn(ExchangeEvent.SGTIN_INVALID, ExchangeStep.CHOOSE_SGTIN_INPUT)
                .transitionOn(ExchangeEvent.BACK, ExchangeStep.CHOOSE_SGTIN_INPUT);

        // HAP path: positioning, then PLUGIN_POWER, then the connection check.
        transitionFrom(ExchangeStep.HAP_POSITIONING)
                .transitionOn(ExchangeEvent.CONTINUE, ExchangeStep.PLUGIN_POWER)
                .transitionOn(ExchangeEvent.BACK, ExchangeStep.CHOOSE_SGTIN_INPUT);

        transitionFrom(ExchangeStep.PLUGIN_POWER)
                .transitionOn(ExchangeEvent.CONTINUE, ExchangeStep.CHECK_AP_CONNECTED)
                .transitionOn(ExchangeEvent.BACK, ExchangeStep.HAP_POSITIONING);

        // DRAP path: skips the power step and goes from positioning straight to the connection
        // check.
        transitionFrom(ExchangeStep.DRAP_POSITIONING)
                .transitionOn(ExchangeEvent.CONTINUE, ExchangeStep.CHECK_AP_CONNECTED)
                .transitionOn(ExchangeEvent.BACK, ExchangeStep.CHOOSE_SGTIN_INPUT);

        // Manual WHAP entry asks for the key and then whether the unit is already installed,
        // before any Wi-Fi setup.
        transitionFrom(ExchangeStep.WHAP_MANUAL_DLK_INPUT)
                .transitionOn(ExchangeEvent.CONTINUE, ExchangeStep.WHAP_CHECK_INSTALLED_IDENTIFY)
                .transitionOn(ExchangeEvent.BACK, ExchangeStep.CHOOSE_SGTIN_INPUT);

        // YES skips Wi-Fi setup and goes to the connection check. NO asks a follow-up question.
        transitionFrom(ExchangeStep.WHAP_CHECK_INSTALLED_IDENTIFY)
                .transitionOn(ExchangeEvent.YES, ExchangeStep.CHECK_AP_CONNECTED)
                .transitionOn(ExchangeEvent.BACK, ExchangeStep.CHOOSE_SGTIN_INPUT)
                .transitionOn(ExchangeEvent.NO, ExchangeStep.WHAP_CHECK_INSTALLED_QUESTION);

        // YES sends the user through Wi-Fi setup starting at WHAP_POSITIONING. NO goes directly to
        // the connection check.
        transitionFrom(ExchangeStep.WHAP_CHECK_INSTALLED_QUESTION)
                .transitionOn(ExchangeEvent.YES, ExchangeStep.WHAP_POSITIONING)
                .transitionOn(ExchangeEvent.NO, ExchangeStep.CHECK_AP_CONNECTED)
                .transitionOn(ExchangeEvent.BACK, ExchangeStep.WHAP_CHECK_INSTALLED_IDENTIFY);

        transitionFrom(ExchangeStep.WHAP_POSITIONING)
                .transitionOn(ExchangeEvent.CONTINUE, ExchangeStep.WHAP_INPUT_SSID_PW)
                .transitionOn(ExchangeEvent.BACK, ExchangeStep.CHOOSE_SGTIN_INPUT);

        transitionFrom(ExchangeStep.WHAP_INPUT_SSID_PW)
                .transitionOn(ExchangeEvent.CONTINUE, ExchangeStep.WHAP_SDS_SEND_PREAMBLE)
                .transitionOn(ExchangeEvent.BACK, ExchangeStep.WHAP_POSITIONING);

        // From the preamble, YES first checks for a white LED, while CONTINUE sends the SSID and
        // password at once.
        transitionFrom(ExchangeStep.WHAP_SDS_SEND_PREAMBLE)
                .transitionOn(ExchangeEvent.YES, ExchangeStep.WHAP_SDS_CHECK_COLOR_WHITE)
                .transitionOn(ExchangeEvent.CONTINUE, ExchangeStep.WHAP_SDS_SEND_SSID_PW)
                .transitionOn(ExchangeEvent.BACK, ExchangeStep.WHAP_INPUT_SSID_PW);

        // NO switches from the SDS method to the APS method for passing Wi-Fi credentials.
        transitionFrom(ExchangeStep.WHAP_SDS_CHECK_COLOR_WHITE)
                .transitionOn(ExchangeEvent.YES, ExchangeStep.WHAP_SDS_SEND_SSID_PW)
                .transitionOn(ExchangeEvent.NO, ExchangeStep.WHAP_APS_INPUT_SSID_PW)
                .transitionOn(ExchangeEvent.BACK, ExchangeStep.WHAP_INPUT_SSID_PW);

        // The only forward event here is YES, which leads into WHAP troubleshooting by LED colour
        // rather than to the connection check.
        transitionFrom(ExchangeStep.WHAP_SDS_SEND_SSID_PW)
                .transitionOn(ExchangeEvent.YES, ExchangeStep.WHAP_TROUBLESHOOT_CHOOSE_COLOR)
                .transitionOn(ExchangeEvent.BACK, ExchangeStep.WHAP_INPUT_SSID_PW);

        // NO goes back to the SDS preamble, so the user can switch between the two credential
        // methods in either direction.
        transitionFrom(ExchangeStep.WHAP_APS_INPUT_SSID_PW)
                .transitionOn(ExchangeEvent.NO, ExchangeStep.WHAP_SDS_SEND_PREAMBLE)
                .transitionOn(ExchangeEvent.YES, ExchangeStep.WHAP_APS_START)
                .transitionOn(ExchangeEvent.BACK, ExchangeStep.WHAP_INPUT_SSID_PW);

        // APS sequence: start, join the WHAP's own network, send credentials, rejoin the previous
        // network. Each BACK returns one step.
        transitionFrom(ExchangeStep.WHAP_APS_START)
                .transitionOn(ExchangeEvent.CONTINUE, ExchangeStep.WHAP_APS_JOIN_WHAP_SSID)
                .transitionOn(ExchangeEvent.BACK, ExchangeStep.WHAP_APS_INPUT_SSID_PW);

        transitionFrom(ExchangeStep.WHAP_APS_JOIN_WHAP_SSID)
                .transitionOn(ExchangeEvent.CONTINUE, ExchangeStep.WHAP_APS_SEND_SSID_PW)
                .transitionOn(ExchangeEvent.BACK, ExchangeStep.WHAP_APS_START);

        // Sending credentials and rejoining the previous network are the two WHAP steps that can
        // fail into CONNECTION_ERROR.
        transitionFrom(ExchangeStep.WHAP_APS_SEND_SSID_PW)
                .transitionOn(ExchangeEvent.YES, ExchangeStep.WHAP_APS_JOIN_PREVIOUS_SSID)
                .transitionOn(ExchangeEvent.BACK, ExchangeStep.WHAP_APS_JOIN_WHAP_SSID)
                .transitionOn(ExchangeEvent.CONNECTION_ERROR, ExchangeStep.CONNECTION_ERROR);

        transitionFrom(ExchangeStep.WHAP_APS_JOIN_PREVIOUS_SSID)
                .transitionOn(ExchangeEvent.CONTINUE, ExchangeStep.WHAP_TROUBLESHOOT_CHOOSE_COLOR)
                .transitionOn(ExchangeEvent.BACK, ExchangeStep.WHAP_APS_SEND_SSID_PW)
                .transitionOn(ExchangeEvent.CONNECTION_ERROR, ExchangeStep.CONNECTION_ERROR);

        // WHAP troubleshooting branches on LED colour. BACK returns to CHECK_AP_CONNECTED, not to
        // the step that led here.
        transitionFrom(ExchangeStep.WHAP_TROUBLESHOOT_CHOOSE_COLOR)
                .transitionOn(ExchangeEvent.COLOR_MAGENTA, ExchangeStep.WHAP_TROUBLESHOOT_RESOLVE_MAGENTA)
                .transitionOn(ExchangeEvent.COLOR_BLUE, ExchangeStep.WHAP_TROUBLESHOOT_CHOOSE_BEHAVIOUR_BLUE)
                .transitionOn(ExchangeEvent.COLOR_ORANGE, ExchangeStep.WHAP_TROUBLESHOOT_CHOOSE_BEHAVIOUR_ORANGE)
                .transitionOn(ExchangeEvent.COLOR_OTHER, ExchangeStep.WHAP_TROUBLESHOOT_RESOLVE_OTHER)
                .transitionOn(ExchangeEvent.BACK, ExchangeStep.CHECK_AP_CONNECTED);

        // Both the "other colour" fix and the magenta fix restart credential entry on the APS
        // path.
        transitionFrom(ExchangeStep.WHAP_TROUBLESHOOT_RESOLVE_OTHER)
                .transitionOn(ExchangeEvent.CONTINUE, ExchangeStep.WHAP_APS_INPUT_SSID_PW)
                .transitionOn(ExchangeEvent.BACK, ExchangeStep.WHAP_TROUBLESHOOT_CHOOSE_COLOR);

        transitionFrom(ExchangeStep.WHAP_TROUBLESHOOT_RESOLVE_MAGENTA)
                .transitionOn(ExchangeEvent.CONTINUE, ExchangeStep.WHAP_APS_INPUT_SSID_PW)
                .transitionOn(ExchangeEvent.BACK, ExchangeStep.WHAP_TROUBLESHOOT_CHOOSE_COLOR);

        // A permanent blue LED is taken as ready and goes straight to the connection request. A
        // flashing blue LED first shows a fix.
        transitionFrom(ExchangeStep.WHAP_TROUBLESHOOT_CHOOSE_BEHAVIOUR_BLUE)
                .transitionOn(ExchangeEvent.FLASHING, ExchangeStep.WHAP_TROUBLESHOOT_RESOLVE_BLUE)
                .transitionOn(ExchangeEvent.PERMANENT, ExchangeStep.SEND_CONNECTION_REQUEST)
                .transitionOn(ExchangeEvent.BACK, ExchangeStep.WHAP_TROUBLESHOOT_CHOOSE_COLOR);

        // NO and CONTINUE both return to the colour choice. Only YES moves forward.
        transitionFrom(ExchangeStep.WHAP_TROUBLESHOOT_RESOLVE_BLUE)
                .transitionOn(ExchangeEvent.YES, ExchangeStep.SEND_CONNECTION_REQUEST)
                .transitionOn(ExchangeEvent.NO, ExchangeStep.WHAP_TROUBLESHOOT_CHOOSE_COLOR)
                .transitionOn(ExchangeEvent.CONTINUE, ExchangeStep.WHAP_TROUBLESHOOT_CHOOSE_COLOR)
                .transitionOn(ExchangeEvent.BACK, ExchangeStep.WHAP_TROUBLESHOOT_CHOOSE_BEHAVIOUR_BLUE);

        // Both orange behaviours lead to the same fix step.
        transitionFrom(ExchangeStep.WHAP_TROUBLESHOOT_CHOOSE_BEHAVIOUR_ORANGE)
                .transitionOn(ExchangeEvent.FLASHING, ExchangeStep.WHAP_TROUBLESHOOT_RESOLVE_ORANGE)
                .transitionOn(ExchangeEvent.PERMANENT, ExchangeStep.WHAP_TROUBLESHOOT_RESOLVE_ORANGE)
                .transitionOn(ExchangeEvent.BACK, ExchangeStep.WHAP_TROUBLESHOOT_CHOOSE_COLOR);

        transitionFrom(ExchangeStep.WHAP_TROUBLESHOOT_RESOLVE_ORANGE)
                .transitionOn(ExchangeEvent.YES, ExchangeStep.SEND_CONNECTION_REQUEST)
                .transitionOn(ExchangeEvent.NO, ExchangeStep.WHAP_TROUBLESHOOT_CHOOSE_COLOR)
                .transitionOn(ExchangeEvent.BACK, ExchangeStep.WHAP_TROUBLESHOOT_CHOOSE_BEHAVIOUR_ORANGE);

        // All preparation paths converge here. YES starts the connection request, and NO enters
        // the general troubleshooting, which offers a different colour set from the WHAP one.
        transitionFrom(ExchangeStep.CHECK_AP_CONNECTED)
                .transitionOn(ExchangeEvent.YES, ExchangeStep.SEND_CONNECTION_REQUEST)
                .transitionOn(ExchangeEvent.NO, ExchangeStep.TROUBLESHOOT_CHOOSE_COLOR)
                .transitionOn(ExchangeEvent.BACK, ExchangeStep.CHOOSE_SGTIN_INPUT);

        // The colour set is yellow, blue, orange or off. Off has no behaviour question and goes
        // straight to a default fix.
        transitionFrom(ExchangeStep.TROUBLESHOOT_CHOOSE_COLOR)
                .transitionOn(ExchangeEvent.COLOR_YELLOW, ExchangeStep.TROUBLESHOOT_CHOOSE_BEHAVIOUR_YELLOW)
                .transitionOn(ExchangeEvent.COLOR_BLUE, ExchangeStep.TROUBLESHOOT_CHOOSE_BEHAVIOUR_BLUE)
                .transitionOn(ExchangeEvent.COLOR_ORANGE, ExchangeStep.TROUBLESHOOT_CHOOSE_BEHAVIOUR_ORANGE)
                .transitionOn(ExchangeEvent.COLOR_OFF, ExchangeStep.TROUBLESHOOT_RESOLVE_DEFAULT)
                .transitionOn(ExchangeEvent.BACK, ExchangeStep.CHECK_AP_CONNECTED);

        transitionFrom(ExchangeStep.TROUBLESHOOT_RESOLVE_DEFAULT)
                .transitionOn(ExchangeEvent.YES, ExchangeStep.SEND_CONNECTION_REQUEST)
                .transitionOn(ExchangeEvent.NO, ExchangeStep.TROUBLESHOOT_CHOOSE_COLOR)
                .transitionOn(ExchangeEvent.BACK, ExchangeStep.TROUBLESHOOT_CHOOSE_COLOR);

        // Each colour follows one pattern: the behaviour choice leads to a fix step. In the fix
        // step, YES sends the connection request, NO returns to the colour choice, and BACK
        // returns to the behaviour choice.
        transitionFrom(ExchangeStep.TROUBLESHOOT_CHOOSE_BEHAVIOUR_YELLOW)
                .transitionOn(ExchangeEvent.FLASHING, ExchangeStep.TROUBLESHOOT_RESOLVE_YELLOW)
                .transitionOn(ExchangeEvent.PERMANENT, ExchangeStep.TROUBLESHOOT_RESOLVE_YELLOW)
                .transitionOn(ExchangeEvent.BACK, ExchangeStep.TROUBLESHOOT_CHOOSE_COLOR);

        transitionFrom(ExchangeStep.TROUBLESHOOT_RESOLVE_YELLOW)
                .transitionOn(ExchangeEvent.YES, ExchangeStep.SEND_CONNECTION_REQUEST)
                .transitionOn(ExchangeEvent.NO, ExchangeStep.TROUBLESHOOT_CHOOSE_COLOR)
                .transitionOn(ExchangeEvent.BACK, ExchangeStep.TROUBLESHOOT_CHOOSE_BEHAVIOUR_YELLOW);


        // As in the WHAP branch, a permanent blue LED skips the fix step.
        transitionFrom(ExchangeStep.TROUBLESHOOT_CHOOSE_BEHAVIOUR_BLUE)
                .transitionOn(ExchangeEvent.FLASHING, ExchangeStep.TROUBLESHOOT_RESOLVE_BLUE)
                .transitionOn(ExchangeEvent.PERMANENT, ExchangeStep.SEND_CONNECTION_REQUEST)
                .transitionOn(ExchangeEvent.BACK, ExchangeStep.TROUBLESHOOT_CHOOSE_COLOR);

        transitionFrom(ExchangeStep.TROUBLESHOOT_RESOLVE_BLUE)
                .transitionOn(ExchangeEvent.YES, ExchangeStep.SEND_CONNECTION_REQUEST)
                .transitionOn(ExchangeEvent.NO, ExchangeStep.TROUBLESHOOT_CHOOSE_COLOR)
                .transitionOn(ExchangeEvent.BACK, ExchangeStep.TROUBLESHOOT_CHOOSE_BEHAVIOUR_BLUE);


        transitionFrom(ExchangeStep.TROUBLESHOOT_CHOOSE_BEHAVIOUR_ORANGE)
                .transitionOn(ExchangeEvent.FLASHING, ExchangeStep.TROUBLESHOOT_RESOLVE_ORANGE)
                .transitionOn(ExchangeEvent.PERMANENT, ExchangeStep.TROUBLESHOOT_RESOLVE_ORANGE)
                .transitionOn(ExchangeEvent.BACK, ExchangeStep.TROUBLESHOOT_CHOOSE_COLOR);

        transitionFrom(ExchangeStep.TROUBLESHOOT_RESOLVE_ORANGE)
                .transitionOn(ExchangeEvent.YES, ExchangeStep.SEND_CONNECTION_REQUEST)
                .transitionOn(ExchangeEvent.NO, ExchangeStep.TROUBLESHOOT_CHOOSE_COLOR)
                .transitionOn(ExchangeEvent.BACK, ExchangeStep.TROUBLESHOOT_CHOOSE_BEHAVIOUR_ORANGE);

        // CONTINUE waits for the key press on the unit. INPUT_PIN asks for a PIN before retrying,
        // and CONNECTION_ERROR aborts to the error step.
        transitionFrom(ExchangeStep.SEND_CONNECTION_REQUEST)
                .transitionOn(ExchangeEvent.CONTINUE, ExchangeStep.WAIT_FOR_AP_KEYPRESS)
                .transitionOn(ExchangeEvent.INPUT_PIN, ExchangeStep.INPUT_PIN)
                .transitionOn(ExchangeEvent.CONNECTION_ERROR, ExchangeStep.CONNECTION_ERROR)
                .transitionOn(ExchangeEvent.BACK, ExchangeStep.CHECK_AP_CONNECTED);

        // CONTINUE returns to SEND_CONNECTION_REQUEST so the request is sent again with the PIN.
        // BACK jumps further, to DISCONNECT_OLD.
        transitionFrom(ExchangeStep.INPUT_PIN)
                .transitionOn(ExchangeEvent.CONTINUE, ExchangeStep.SEND_CONNECTION_REQUEST)
                .transitionOn(ExchangeEvent.BACK, ExchangeStep.DISCONNECT_OLD);

        // CONTINUE means the key press was seen. A rejection or connection error can also end this
        // wait.
        transitionFrom(ExchangeStep.WAIT_FOR_AP_KEYPRESS)
                .transitionOn(ExchangeEvent.CONTINUE, ExchangeStep.REQUEST_AP_EXCHANGE)
                .transitionOn(ExchangeEvent.AP_REJECTED, ExchangeStep.AP_REJECTED)
                .transitionOn(ExchangeEvent.BACK, ExchangeStep.CHECK_AP_CONNECTED)
                .transitionOn(ExchangeEvent.CONNECTION_ERROR, ExchangeStep.CONNECTION_ERROR);

        // After the exchange request succeeds, the old unit is reset before SUCCESS.
        transitionFrom(ExchangeStep.REQUEST_AP_EXCHANGE)
                .transitionOn(ExchangeEvent.CONTINUE, ExchangeStep.RESET_OLD)
                .transitionOn(ExchangeEvent.AP_REJECTED, ExchangeStep.AP_REJECTED)
                .transitionOn(ExchangeEvent.BACK, ExchangeStep.CHECK_AP_CONNECTED)
                .transitionOn(ExchangeEvent.CONNECTION_ERROR, ExchangeStep.CONNECTION_ERROR);

        // After a rejection, either button returns to SGTIN entry so another unit can be tried.
        transitionFrom(ExchangeStep.AP_REJECTED)
                .transitionOn(ExchangeEvent.CONTINUE, ExchangeStep.CHOOSE_SGTIN_INPUT)
                .transitionOn(ExchangeEvent.BACK, ExchangeStep.CHOOSE_SGTIN_INPUT);

        transitionFrom(ExchangeStep.RESET_OLD)
                .transitionOn(ExchangeEvent.CONTINUE, ExchangeStep.SUCCESS)
                .transitionOn(ExchangeEvent.BACK, ExchangeStep.CHECK_AP_CONNECTED);

        // A connection error also restarts from SGTIN entry, with both buttons behaving the same.
        transitionFrom(ExchangeStep.CONNECTION_ERROR)
                .transitionOn(ExchangeEvent.CONTINUE, ExchangeStep.CHOOSE_SGTIN_INPUT)
                .transitionOn(ExchangeEvent.BACK, ExchangeStep.CHOOSE_SGTIN_INPUT);

        // Both buttons leave the flow from SUCCESS; there is no way back into the steps.
        transitionFrom(ExchangeStep.SUCCESS)
                .exitOn(ExchangeEvent.CONTINUE)
                .exitOn(ExchangeEvent.BACK);
    }
}
