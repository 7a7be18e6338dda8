package de.eq3.pscc.android.ui.wizard.setup.ap.whap.reconfigure;

import static de.eq3.pscc.android.ui.wizard.setup.ap.whap.reconfigure.WhapReconfigureStep.*;

import de.eq3.pscc.android.helper.StateMachine;

/**
 * This is the navigation graph of the reconfigure wizard, with WhapReconfigureStep values as
 * states and WhapRcAction values as inputs. Only BACK on the start screen and either action on
 * SUCCESS leave the flow through addExit. Every other registered action moves to another step.
 */
class WhapReconfigureFlow extends StateMachine<WhapReconfigureStep, WhapRcAction> {

  public WhapReconfigureFlow(Listener<WhapReconfigureStep, WhapRcAction> listener) {
    super(listener);

    setInitialState(WHAP_RECONFIGURE_START);

    transitionFrom(WHAP_RECONFIGURE_START)
      .addTransition(WhapRcAction.CONTINUE, CHOOSE_SGTIN_INPUT)
      .addExit(WhapRcAction.BACK);

    transitionFrom(CHOOSE_SGTIN_INPUT)
      .addTransition(WhapRcAction.SCAN_SGTIN, SCAN_SGTIN)
      .addTransition(WhapRcAction.INPUT_SGTIN, INPUT_SGTIN)
      .addTransition(WhapRcAction.BACK, WHAP_RECONFIGURE_START);

    // A scanned code leads straight to the Wi-Fi credentials for all three device kinds. A typed
    // SGTIN for a WHAP goes through WHAP_MANUAL_DLK_INPUT first, as set up for INPUT_SGTIN below.
    transitionFrom(SCAN_SGTIN)
      .addTransition(WhapRcAction.INPUT_SGTIN, INPUT_SGTIN)
      .addTransition(WhapRcAction.SGTIN_VALID_HAP, WHAP_INPUT_SSID_PW)
      .addTransition(WhapRcAction.SGTIN_VALID_DRAP, WHAP_INPUT_SSID_PW)
      .addTransition(WhapRcAction.SGTIN_VALID_WHAP, WHAP_INPUT_SSID_PW)
      .addTransition(WhapRcAction.SGTIN_INVALID, CHOOSE_SGTIN_INPUT)
      .addTransition(WhapRcAction.CONNECTION_ERROR, CONNECTION_ERROR)
      .addTransition(WhapRcAction.BACK, CHOOSE_SGTIN_INPUT);

    transitionFrom(INPUT_SGTIN)
      .addTransition(WhapRcAction.SGTIN_VALID_HAP, WHAP_INPUT_SSID_PW)
      .addTransition(WhapRcAction.SGTIN_VALID_DRAP, WHAP_INPUT_SSID_PW)
      .addTransition(WhapRcAction.SGTIN_VALID_WHAP, WHAP_MANUAL_DLK_INPUT)
      .addTransition(WhapRcAction.SGTIN_INVALID, CHOOSE_SGTIN_INPUT)
      .addTransition(WhapRcAction.CONNECTION_ERROR, CONNECTION_ERROR)
      .addTransition(WhapRcAction.BACK, CHOOSE_SGTIN_INPUT);

    // From here on, most steps send BACK to CHOOSE_SGTIN_INPUT rather than to the previous screen,
    // so going back restarts device identification.
    transitionFrom(WHAP_MANUAL_DLK_INPUT)
      .addTransition(WhapRcAction.CONTINUE, WHAP_INPUT_SSID_PW)
      .addTransition(WhapRcAction.BACK, CHOOSE_SGTIN_INPUT);

    transitionFrom(WHAP_INPUT_SSID_PW)
      .addTransition(WhapRcAction.CONTINUE, TROUBLESHOOT_CHOOSE_COLOR)
      .addTransition(WhapRcAction.BACK, CHOOSE_SGTIN_INPUT);

    // This first color check comes right after credentials are entered. Blue and permanent yellow
    // lead to the WHAP WLAN connection path. White, and flashing yellow after a key press, lead to
    // secure direct setup. It is a separate state from WHAP_TROUBLESHOOT_CHOOSE_COLOR, which is
    // reached only after credentials were sent.
    transitionFrom(TROUBLESHOOT_CHOOSE_COLOR)
      .addTransition(WhapRcAction.COLOR_BLUE, WHAP_CONNECT_TO_WHAP_WLAN)
      .addTransition(WhapRcAction.COLOR_YELLOW, TROUBLESHOOT_CHOOSE_BEHAVIOUR_YELLOW)
      .addTransition(WhapRcAction.COLOR_WHITE, WHAP_SDS_SEND_PREAMBLE)
      .addTransition(WhapRcAction.CONNECTION_ERROR, CONNECTION_ERROR)
      .addTransition(WhapRcAction.BACK, WHAP_INPUT_SSID_PW);

    transitionFrom(TROUBLESHOOT_CHOOSE_BEHAVIOUR_YELLOW)
      .addTransition(WhapRcAction.FLASHING, WHAP_PRESS_KEY)
      .addTransition(WhapRcAction.PERMANENT, WHAP_CONNECT_TO_WHAP_WLAN)
      .addTransition(WhapRcAction.BACK, TROUBLESHOOT_CHOOSE_COLOR);

    // Both YES and CONTINUE end at the netfinder step, but YES first asks for the UDP AES key
    // manually and then connects to the WHAP WLAN.
    transitionFrom(WHAP_CHECK_INSTALLED_IDENTIFY)
      .addTransition(WhapRcAction.YES, WHAP_RECONFIGURE_NETFINDER_INPUT_MANUAL_UDPAESKEY)
      .addTransition(WhapRcAction.CONTINUE, WHAP_RECONFIGURE_NETFINDER)
      .addTransition(WhapRcAction.CONNECTION_ERROR, CONNECTION_ERROR)
      .addTransition(WhapRcAction.BACK, CHOOSE_SGTIN_INPUT);

    transitionFrom(WHAP_RECONFIGURE_NETFINDER_INPUT_MANUAL_UDPAESKEY)
      .addTransition(WhapRcAction.CONTINUE, WHAP_CONNECT_TO_WHAP_WLAN)
      .addTransition(WhapRcAction.BACK, CHOOSE_SGTIN_INPUT);

    transitionFrom(WHAP_CONNECT_TO_WHAP_WLAN)
      .addTransition(WhapRcAction.CONTINUE, WHAP_RECONFIGURE_NETFINDER)
      .addTransition(WhapRcAction.BACK, CHOOSE_SGTIN_INPUT);

    transitionFrom(WHAP_RECONFIGURE_NETFINDER)
      .addTransition(WhapRcAction.CONTINUE, WHAP_SELECT_NEW_WHAP_WLAN)
      .addTransition(WhapRcAction.CONNECTION_ERROR, CONNECTION_ERROR)
      .addTransition(WhapRcAction.BACK, CHOOSE_SGTIN_INPUT);

    transitionFrom(WHAP_SELECT_NEW_WHAP_WLAN)
      .addTransition(WhapRcAction.YES, WHAP_CHECK_NEW_INSTALLED_IDENTIFY)
      .addTransition(WhapRcAction.BACK, CHOOSE_SGTIN_INPUT);

    transitionFrom(WHAP_CHECK_NEW_INSTALLED_IDENTIFY)
      .addTransition(WhapRcAction.YES, SUCCESS)
      .addTransition(WhapRcAction.NO, CONNECTION_ERROR)
      .addTransition(WhapRcAction.BACK, CHOOSE_SGTIN_INPUT);

    transitionFrom(WHAP_PRESS_KEY)
      .addTransition(WhapRcAction.CONTINUE, WHAP_SDS_SEND_PREAMBLE)
      .addTransition(WhapRcAction.BACK, TROUBLESHOOT_CHOOSE_BEHAVIOUR_YELLOW);

    // YES goes through the white-LED check, while CONTINUE skips it and sends the credentials
    // directly.
    transitionFrom(WHAP_SDS_SEND_PREAMBLE)
      .addTransition(WhapRcAction.YES, WHAP_SDS_CHECK_COLOR_WHITE)
      .addTransition(WhapRcAction.CONTINUE, WHAP_SDS_SEND_SSID_PW)
      .addTransition(WhapRcAction.BACK, TROUBLESHOOT_CHOOSE_COLOR);

    // NO falls back to access point setup. WHAP_APS_INPUT_SSID_PW can return here with NO, so the
    // two setup paths may alternate.
    transitionFrom(WHAP_SDS_CHECK_COLOR_WHITE)
      .addTransition(WhapRcAction.YES, WHAP_SDS_SEND_SSID_PW)
      .addTransition(WhapRcAction.NO, WHAP_APS_INPUT_SSID_PW)
      .addTransition(WhapRcAction.BACK, TROUBLESHOOT_CHOOSE_COLOR);

    transitionFrom(WHAP_SDS_SEND_SSID_PW)
      .addTransition(WhapRcAction.YES, WHAP_TROUBLESHOOT_CHOOSE_COLOR)
      .addTransition(WhapRcAction.BACK, TROUBLESHOOT_CHOOSE_COLOR);

    transitionFrom(WHAP_APS_INPUT_SSID_PW)
      .addTransition(WhapRcAction.NO, WHAP_SDS_SEND_PREAMBLE)
      .addTransition(WhapRcAction.YES, WHAP_APS_START)
      .addTransition(WhapRcAction.BACK, WHAP_TROUBLESHOOT_CHOOSE_COLOR);

    transitionFrom(WHAP_APS_START)
      .addTransition(WhapRcAction.CONTINUE, WHAP_APS_JOIN_WHAP_SSID)
      .addTransition(WhapRcAction.BACK, WHAP_TROUBLESHOOT_CHOOSE_COLOR);

    // NO is the only forward action registered for this step.
    transitionFrom(WHAP_APS_JOIN_WHAP_SSID)
      .addTransition(WhapRcAction.NO, WHAP_APS_SEND_SSID_PW)
      .addTransition(WhapRcAction.BACK, WHAP_APS_INPUT_SSID_PW);

    transitionFrom(WHAP_APS_SEND_SSID_PW)
      .addTransition(WhapRcAction.YES, WHAP_APS_JOIN_PREVIOUS_SSID)
      .addTransition(WhapRcAction.BACK, WHAP_APS_JOIN_WHAP_SSID)
      .addTransition(WhapRcAction.CONNECTION_ERROR, CONNECTION_ERROR);

    // Only YES and CONNECTION_ERROR are registered here, and there is no BACK from this step.
    transitionFrom(WHAP_APS_JOIN_PREVIOUS_SSID)
      .addTransition(WhapRcAction.YES, WHAP_TROUBLESHOOT_CHOOSE_COLOR)
      .addTransition(WhapRcAction.CONNECTION_ERROR, CONNECTION_ERROR);

    // This second color check follows either setup path. Magenta and other colors lead to help
    // screens whose CONTINUE restarts access point setup.
    transitionFrom(WHAP_TROUBLESHOOT_CHOOSE_COLOR)
      .addTransition(WhapRcAction.COLOR_MAGENTA, WHAP_TROUBLESHOOT_RESOLVE_MAGENTA)
      .addTransition(WhapRcAction.COLOR_BLUE, WHAP_TROUBLESHOOT_CHOOSE_BEHAVIOUR_BLUE)
      .addTransition(WhapRcAction.COLOR_OTHER, WHAP_TROUBLESHOOT_RESOLVE_OTHER)
      .addTransition(WhapRcAction.BACK, WHAP_APS_INPUT_SSID_PW);

    transitionFrom(WHAP_TROUBLESHOOT_RESOLVE_OTHER)
      .addTransition(WhapRcAction.CONTINUE, WHAP_APS_INPUT_SSID_PW)
      .addTransition(WhapRcAction.BACK, WHAP_TROUBLESHOOT_CHOOSE_COLOR);

    transitionFrom(WHAP_TROUBLESHOOT_RESOLVE_MAGENTA)
      .addTransition(WhapRcAction.CONTINUE, WHAP_APS_INPUT_SSID_PW)
      .addTransition(WhapRcAction.BACK, WHAP_TROUBLESHOOT_CHOOSE_COLOR);

    transitionFrom(WHAP_TROUBLESHOOT_CHOOSE_BEHAVIOUR_BLUE)
      .addTransition(WhapRcAction.FLASHING, WHAP_TROUBLESHOOT_RESOLVE_BLUE)
      .addTransition(WhapRcAction.PERMANENT, SUCCESS)
      .addTransition(WhapRcAction.BACK, WHAP_TROUBLESHOOT_CHOOSE_COLOR);

    // NO and CONTINUE both return to the color check, and only YES ends in SUCCESS.
    transitionFrom(WHAP_TROUBLESHOOT_RESOLVE_BLUE)
      .addTransition(WhapRcAction.YES, SUCCESS)
      .addTransition(WhapRcAction.NO, WHAP_TROUBLESHOOT_CHOOSE_COLOR)
      .addTransition(WhapRcAction.CONTINUE, WHAP_TROUBLESHOOT_CHOOSE_COLOR)
      .addTransition(WhapRcAction.BACK, WHAP_TROUBLESHOOT_CHOOSE_BEHAVIOUR_BLUE);

    transitionFrom(WHAP_TROUBLESHOOT_CHOOSE_BEHAVIOUR_ORANGE)
      .addTransition(WhapRcAction.FLASHING, WHAP_TROUBLESHOOT_RESOLVE_ORANGE)
      .addTransition(WhapRcAction.PERMANENT, WHAP_TROUBLESHOOT_RESOLVE_ORANGE)
      .addTransition(WhapRcAction.BACK, WHAP_TROUBLESHOOT_CHOOSE_COLOR);

    // CONTINUE retries from the input method choice and BACK returns to the start screen. Neither
    // keeps the steps in between.
    transitionFrom(CONNECTION_ERROR)
      .addTransition(WhapRcAction.CONTINUE, CHOOSE_SGTIN_INPUT)
      .addTransition(WhapRcAction.BACK, WHAP_RECONFIGURE_START);

    transitionFrom(SUCCESS)
      .addExit(WhapRcAction.CONTINUE)
      .addExit(WhapRcAction.BACK);
  }

}
