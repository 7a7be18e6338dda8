/*
 * Defines the step graph of the WHAP reconfiguration wizard. Each WhapReconfigureStep is a state
 * and each WhapRcAction is an edge, and the inherited StateMachine reports to the listener passed
 * in. A run starts at WHAP_RECONFIGURE_START and identifies the device by a scanned or typed
 * SGTIN. It then takes SSID and password and asks for the device LED colour. Blue leads to the
 * WLAN and netfinder steps, white to the secure-direct steps, and from there a failed white check
 * leads to the access-point steps. All edges are registered in the constructor, so the graph is
 * fixed once the object exists.
 */
package de.eq3.pscc.android.ui.wizard.setup.ap.whap.reconfigure;

import static de.eq3.pscc.android.ui.wizard.setup.ap.whap.reconfigure.WhapReconfigureStep.*;

import de.eq3.pscc.android.helper.StateMachine;

class WhapReconfigureFlow extends StateMachine<WhapReconfigureStep, WhapRcAction> {

  public WhapReconfigureFlow(Listener<WhapReconfigureStep, WhapRcAction> listener) {
    super(listener);

    setInitialState(WHAP_RECONFIGURE_START);

    // BACK on the first step is registered as an exit, not as a move to another state.
    transitionFrom(WHAP_RECONFIGURE_START)
      .transitionOn(WhapRcAction.CONTINUE, CHOOSE_SGTIN_INPUT)
      .exitOn(WhapRcAction.BACK);

    // Many BACK edges of the identification and WLAN steps return to this input choice rather than
    // to the screen shown just before.
    transitionFrom(CHOOSE_SGTIN_INPUT)
      .transitionOn(WhapRcAction.SCAN_SGTIN, SCAN_SGTIN)
      .transitionOn(WhapRcAction.INPUT_SGTIN, INPUT_SGTIN)
      .transitionOn(WhapRcAction.BACK, WHAP_RECONFIGURE_START);

    // A scanned SGTIN goes straight to SSID and password entry for all three device types,
    // including a WHAP; an invalid one returns to the input choice.
    transitionFrom(SCAN_SGTIN)
      .transitionOn(WhapRcAction.INPUT_SGTIN, INPUT_SGTIN)
      .transitionOn(WhapRcAction.SGTIN_VALID_HAP, WHAP_INPUT_SSID_PW)
      .transitionOn(WhapRcAction.SGTIN_VALID_DRAP, WHAP_INPUT_SSID_PW)
      .transitionOn(WhapRcAction.SGTIN_VALID_WHAP, WHAP_INPUT_SSID_PW)
      .transitionOn(WhapRcAction.SGTIN_INVALID, CHOOSE_SGTIN_INPUT)
      .transitionOn(WhapRcAction.CONNECTION_ERROR, CONNECTION_ERROR)
      .transitionOn(WhapRcAction.BACK, CHOOSE_SGTIN_INPUT);

    // Unlike the scan path, a typed WHAP SGTIN first passes WHAP_MANUAL_DLK_INPUT before SSID and
    // password entry, while HAP and DRAP SGTINs skip it.
    transitionFrom(INPUT_SGTIN)
      .transitionOn(WhapRcAction.SGTIN_VALID_HAP, WHAP_INPUT_SSID_PW)
      .transitionOn(WhapRcAction.SGTIN_VALID_DRAP, WHAP_INPUT_SSID_PW)
      .transitionOn(WhapRcAction.SGTIN_VALID_WHAP, WHAP_MANUAL_DLK_INPUT)
      .transitionOn(WhapRcAction.SGTIN_INVALID, CHOOSE_SGTIN_INPUT)
      .transitionOn(WhapRcAction.CONNECTION_ERROR, CONNECTION_ERROR)
      .transitionOn(WhapRcAction.BACK, CHOOSE_SGTIN_INPUT);

    transitionFrom(WHAP_MANUAL_DLK_INPUT)
      .transitionOn(WhapRcAction.CONTINUE, WHAP_INPUT_SSID_PW)
      .transitionOn(WhapRcAction.BACK, CHOOSE_SGTIN_INPUT);

    transitionFrom(WHAP_INPUT_SSID_PW)
      .transitionOn(WhapRcAction.CONTINUE, TROUBLESHOOT_CHOOSE_COLOR)
      .transitionOn(WhapRcAction.BACK, CHOOSE_SGTIN_INPUT);

    // The reported colour picks the path: blue goes to the WLAN connect and netfinder steps, white
    // goes straight to the secure-direct preamble, and yellow asks whether the light flashes or
    // stays lit.
    transitionFrom(TROUBLESHOOT_CHOOSE_COLOR)
      .transitionOn(WhapRcAction.COLOR_BLUE, WHAP_CONNECT_TO_WHAP_WLAN)
      .transitionOn(WhapRcAction.COLOR_YELLOW, TROUBLESHOOT_CHOOSE_BEHAVIOUR_YELLOW)
      .transitionOn(WhapRcAction.COLOR_WHITE, WHAP_SDS_SEND_PREAMBLE)
      .transitionOn(WhapRcAction.CONNECTION_ERROR, CONNECTION_ERROR)
      .transitionOn(WhapRcAction.BACK, WHAP_INPUT_SSID_PW);

    // Flashing yellow asks for a key press and then joins the white path at the preamble;
    // permanent yellow joins the blue path.
    transitionFrom(TROUBLESHOOT_CHOOSE_BEHAVIOUR_YELLOW)
      .transitionOn(WhapRcAction.FLASHING, WHAP_PRESS_KEY)
      .transitionOn(WhapRcAction.PERMANENT, WHAP_CONNECT_TO_WHAP_WLAN)
      .transitionOn(WhapRcAction.BACK, TROUBLESHOOT_CHOOSE_COLOR);

    // YES goes through manual UDP AES key entry, which rejoins at WHAP_CONNECT_TO_WHAP_WLAN, while
    // CONTINUE goes straight to the netfinder step.
    transitionFrom(WHAP_CHECK_INSTALLED_IDENTIFY)
      .transitionOn(WhapRcAction.YES, WHAP_RECONFIGURE_NETFINDER_INPUT_MANUAL_UDPAESKEY)
      .transitionOn(WhapRcAction.CONTINUE, WHAP_RECONFIGURE_NETFINDER)
      .transitionOn(WhapRcAction.CONNECTION_ERROR, CONNECTION_ERROR)
      .transitionOn(WhapRcAction.BACK, CHOOSE_SGTIN_INPUT);

    transitionFrom(WHAP_RECONFIGURE_NETFINDER_INPUT_MANUAL_UDPAESKEY)
      .transitionOn(WhapRcAction.CONTINUE, WHAP_CONNECT_TO_WHAP_WLAN)
      .transitionOn(WhapRcAction.BACK, CHOOSE_SGTIN_INPUT);

    transitionFrom(WHAP_CONNECT_TO_WHAP_WLAN)
      .transitionOn(WhapRcAction.CONTINUE, WHAP_RECONFIGURE_NETFINDER)
      .transitionOn(WhapRcAction.BACK, CHOOSE_SGTIN_INPUT);

    transitionFrom(WHAP_RECONFIGURE_NETFINDER)
      .transitionOn(WhapRcAction.CONTINUE, WHAP_SELECT_NEW_WHAP_WLAN)
      .transitionOn(WhapRcAction.CONNECTION_ERROR, CONNECTION_ERROR)
      .transitionOn(WhapRcAction.BACK, CHOOSE_SGTIN_INPUT);

    transitionFrom(WHAP_SELECT_NEW_WHAP_WLAN)
      .transitionOn(WhapRcAction.YES, WHAP_CHECK_NEW_INSTALLED_IDENTIFY)
      .transitionOn(WhapRcAction.BACK, CHOOSE_SGTIN_INPUT);

    // The identify check on the new WLAN ends in SUCCESS on YES, and NO is routed to
    // CONNECTION_ERROR like the other failures.
    transitionFrom(WHAP_CHECK_NEW_INSTALLED_IDENTIFY)
      .transitionOn(WhapRcAction.YES, SUCCESS)
      .transitionOn(WhapRcAction.NO, CONNECTION_ERROR)
      .transitionOn(WhapRcAction.BACK, CHOOSE_SGTIN_INPUT);

    transitionFrom(WHAP_PRESS_KEY)
      .transitionOn(WhapRcAction.CONTINUE, WHAP_SDS_SEND_PREAMBLE)
      .transitionOn(WhapRcAction.BACK, TROUBLESHOOT_CHOOSE_BEHAVIOUR_YELLOW);

    // YES runs a white-colour check first and CONTINUE sends SSID and password directly; both
    // routes end at WHAP_TROUBLESHOOT_CHOOSE_COLOR once the send step answers YES.
    transitionFrom(WHAP_SDS_SEND_PREAMBLE)
      .transitionOn(WhapRcAction.YES, WHAP_SDS_CHECK_COLOR_WHITE)
      .transitionOn(WhapRcAction.CONTINUE, WHAP_SDS_SEND_SSID_PW)
      .transitionOn(WhapRcAction.BACK, TROUBLESHOOT_CHOOSE_COLOR);

    // NO at the white check switches from the secure-direct path to the access-point path.
    transitionFrom(WHAP_SDS_CHECK_COLOR_WHITE)
      .transitionOn(WhapRcAction.YES, WHAP_SDS_SEND_SSID_PW)
      .transitionOn(WhapRcAction.NO, WHAP_APS_INPUT_SSID_PW)
      .transitionOn(WhapRcAction.BACK, TROUBLESHOOT_CHOOSE_COLOR);

    transitionFrom(WHAP_SDS_SEND_SSID_PW)
      .transitionOn(WhapRcAction.YES, WHAP_TROUBLESHOOT_CHOOSE_COLOR)
      .transitionOn(WhapRcAction.BACK, TROUBLESHOOT_CHOOSE_COLOR);

    // NO hands control back to the secure-direct preamble, so the two paths can alternate. YES
    // starts the access-point sequence: start, join the WHAP SSID, send SSID and password, then
    // rejoin the previous SSID.
    transitionFrom(WHAP_APS_INPUT_SSID_PW)
      .transitionOn(WhapRcAction.NO, WHAP_SDS_SEND_PREAMBLE)
      .transitionOn(WhapRcAction.YES, WHAP_APS_START)
      .transitionOn(WhapRcAction.BACK, WHAP_TROUBLESHOOT_CHOOSE_COLOR);

    transitionFrom(WHAP_APS_START)
      .transitionOn(WhapRcAction.CONTINUE, WHAP_APS_JOIN_WHAP_SSID)
      .transitionOn(WhapRcAction.BACK, WHAP_TROUBLESHOOT_CHOOSE_COLOR);

    transitionFrom(WHAP_APS_JOIN_WHAP_SSID)
      .transitionOn(WhapRcAction.NO, WHAP_APS_SEND_SSID_PW)
      .transitionOn(WhapRcAction.BACK, WHAP_APS_INPUT_SSID_PW);

    transitionFrom(WHAP_APS_SEND_SSID_PW)
      .transitionOn(WhapRcAction.YES, WHAP_APS_JOIN_PREVIOUS_SSID)
      .transitionOn(WhapRcAction.BACK, WHAP_APS_JOIN_WHAP_SSID)
      .transitionOn(WhapRcAction.CONNECTION_ERROR, CONNECTION_ERROR);

    // Only YES and CONNECTION_ERROR are mapped for this step; it has no BACK edge.
    transitionFrom(WHAP_APS_JOIN_PREVIOUS_SSID)
      .transitionOn(WhapRcAction.YES, WHAP_TROUBLESHOOT_CHOOSE_COLOR)
      .transitionOn(WhapRcAction.CONNECTION_ERROR, CONNECTION_ERROR);

    // This second colour check follows the data transfer. Magenta or other opens a help screen
    // whose CONTINUE restarts the access-point path, and blue asks flashing versus permanent, with
    // permanent meaning SUCCESS.
    transitionFrom(WHAP_TROUBLESHOOT_CHOOSE_COLOR)
      .transitionOn(WhapRcAction.COLOR_MAGENTA, WHAP_TROUBLESHOOT_RESOLVE_MAGENTA)
      .transitionOn(WhapRcAction.COLOR_BLUE, WHAP_TROUBLESHOOT_CHOOSE_BEHAVIOUR_BLUE)
      .transitionOn(WhapRcAction.COLOR_OTHER, WHAP_TROUBLESHOOT_RESOLVE_OTHER)
      .transitionOn(WhapRcAction.BACK, WHAP_APS_INPUT_SSID_PW);

    transitionFrom(WHAP_TROUBLESHOOT_RESOLVE_OTHER)
      .transitionOn(WhapRcAction.CONTINUE, WHAP_APS_INPUT_SSID_PW)
      .transitionOn(WhapRcAction.BACK, WHAP_TROUBLESHOOT_CHOOSE_COLOR);

    transitionFrom(WHAP_TROUBLESHOOT_RESOLVE_MAGENTA)
      .transitionOn(WhapRcAction.CONTINUE, WHAP_APS_INPUT_SSID_PW)
      .transitionOn(WhapRcAction.BACK, WHAP_TROUBLESHOOT_CHOOSE_COLOR);

    transitionFrom(WHAP_TROUBLESHOOT_CHOOSE_BEHAVIOUR_BLUE)
      .transitionOn(WhapRcAction.FLASHING, WHAP_TROUBLESHOOT_RESOLVE_BLUE)
      .transitionOn(WhapRcAction.PERMANENT, SUCCESS)
      .transitionOn(WhapRcAction.BACK, WHAP_TROUBLESHOOT_CHOOSE_COLOR);

    // NO and CONTINUE both return to the colour check, so troubleshooting can loop until YES
    // reaches SUCCESS.
    transitionFrom(WHAP_TROUBLESHOOT_RESOLVE_BLUE)
      .transitionOn(WhapRcAction.YES, SUCCESS)
      .transitionOn(WhapRcAction.NO, WHAP_TROUBLESHOOT_CHOOSE_COLOR)
      .transitionOn(WhapRcAction.CONTINUE, WHAP_TROUBLESHOOT_CHOOSE_COLOR)
      .transitionOn(WhapRcAction.BACK, WHAP_TROUBLESHOOT_CHOOSE_BEHAVIOUR_BLUE);

    transitionFrom(WHAP_TROUBLESHOOT_CHOOSE_BEHAVIOUR_ORANGE)
      .transitionOn(WhapRcAction.FLASHING, WHAP_TROUBLESHOOT_RESOLVE_ORANGE)
      .transitionOn(WhapRcAction.PERMANENT, WHAP_TROUBLESHOOT_RESOLVE_ORANGE)
      .transitionOn(WhapRcAction.BACK, WHAP_TROUBLESHOOT_CHOOSE_COLOR);

    // CONTINUE retries from device identification, while BACK returns to the start screen.
    transitionFrom(CONNECTION_ERROR)
      .transitionOn(WhapRcAction.CONTINUE, CHOOSE_SGTIN_INPUT)
      .transitionOn(WhapRcAction.BACK, WHAP_RECONFIGURE_START);

    // SUCCESS has no outgoing state; both CONTINUE and BACK are registered as exits.
    transitionFrom(SUCCESS)
      .exitOn(WhapRcAction.CONTINUE)
      .exitOn(WhapRcAction.BACK);
  }

}
