/*
 * Ties each step of the client-init wizard to the SetupFragment subclass that displays it, and
 * creates that fragment on request. ClientInitFlow moves between these constants, and
 * createFragment turns the current constant into a new screen instance through reflection. Several
 * constants share one class, so a fragment's class does not by itself tell which step it is
 * showing.
 */
package de.eq3.pscc.android.ui.wizard.setup.ap.clientinit;

import de.eq3.pscc.android.ui.wizard.setup.ChooseInputMethodFragment;
import de.eq3.pscc.android.ui.wizard.setup.QRCodeScannerFragment;
import de.eq3.pscc.android.ui.wizard.setup.SGTINInputFragment;
import de.eq3.pscc.android.ui.wizard.setup.SetupFragment;
import de.eq3.pscc.android.ui.wizard.setup.ap.CheckAPConnectedFragment;
import de.eq3.pscc.android.ui.wizard.setup.ap.ChooseTroubleshootingBehaviourFragment;
import de.eq3.pscc.android.ui.wizard.setup.ap.ChooseTroubleshootingColorFragment;
import de.eq3.pscc.android.ui.wizard.setup.ap.ConnectionErrorFragment;
import de.eq3.pscc.android.ui.wizard.setup.ap.ConnectionRequestFragment;
import de.eq3.pscc.android.ui.wizard.setup.ap.PluginPowerFragment;
import de.eq3.pscc.android.ui.wizard.setup.ap.TroubleshootingHelpFragment;
import de.eq3.pscc.android.ui.wizard.setup.ap.WaitForKeyPressFragment;
import de.eq3.pscc.android.ui.wizard.setup.ap.WelcomeMultiApFragment;
import de.eq3.pscc.android.ui.wizard.setup.ap.drap.DrapPositioningFragment;
import de.eq3.pscc.android.ui.wizard.setup.ap.hap.HapPositioningFragment;
import de.eq3.pscc.android.ui.wizard.setup.ap.whap.WhapCheckInstalledQuestionFragment;
import de.eq3.pscc.android.ui.wizard.setup.ap.whap.WhapCheckInstalledSendIdentifyFragment;
import de.eq3.pscc.android.ui.wizard.setup.ap.whap.WhapInputManualDlkFragment;
import de.eq3.pscc.android.ui.wizard.setup.ap.whap.WhapInputWifiPwFragment;
import de.eq3.pscc.android.ui.wizard.setup.ap.whap.WhapPositioningFragment;
import de.eq3.pscc.android.ui.wizard.setup.ap.whap.WhapWaitForConnectionFragment;
import de.eq3.pscc.android.ui.wizard.setup.ap.whap.accessPointSetup.WhapApsInputSsidPwFragment;
import de.eq3.pscc.android.ui.wizard.setup.ap.whap.accessPointSetup.WhapApsJoinPreviousSsidFragment;
import de.eq3.pscc.android.ui.wizard.setup.ap.whap.accessPointSetup.WhapApsJoinWhapSsidFragment;
import de.eq3.pscc.android.ui.wizard.setup.ap.whap.accessPointSetup.WhapApsSendSsidPwFragment;
import de.eq3.pscc.android.ui.wizard.setup.ap.whap.accessPointSetup.WhapApsStartFragment;
import de.eq3.pscc.android.ui.wizard.setup.ap.whap.secureDirectSetup.WhapSdsCheckColorWhiteFragment;
import de.eq3.pscc.android.ui.wizard.setup.ap.whap.secureDirectSetup.WhapSdsSendPreambleFragment;
import de.eq3.pscc.android.ui.wizard.setup.ap.whap.secureDirectSetup.WhapSdsSendSsidPwFragment;
import de.eq3.pscc.android.ui.wizard.setup.ap.whap.troubleshooting.WhapChooseTroubleshootingColorFragment;
import de.eq3.pscc.android.ui.wizard.setup.ap.whap.troubleshooting.WhapTroubleshootingHelpFragment;

/**
 * Package-private, like the flow and the actions. Each constant's fragment class is fixed when the
 * enum is initialised. AuthtokenHandshakeFragment and SuccessFragment are in this package, which
 * is why they need no import.
 */
enum SetupStep {
    PLUGIN_POWER(PluginPowerFragment.class),
    CHOOSE_SGTIN_INPUT(ChooseInputMethodFragment.class),
    SCAN_SGTIN(QRCodeScannerFragment.class),
    INPUT_SGTIN(SGTINInputFragment.class),
    CHECK_AP_CONNECTED(CheckAPConnectedFragment.class),
    SEND_CONNECTION_REQUEST(ConnectionRequestFragment.class),
    WAIT_FOR_AP_KEYPRESS(WaitForKeyPressFragment.class),
    CONNECTION_ERROR(ConnectionErrorFragment.class),
    REQUEST_AUTHTOKEN(AuthtokenHandshakeFragment.class),
    SUCCESS(SuccessFragment.class),

    WELCOME_MULTI_AP(WelcomeMultiApFragment.class),
    HAP_POSITIONING(HapPositioningFragment.class),
    WHAP_POSITIONING(WhapPositioningFragment.class),
    WHAP_CHECK_INSTALLED_IDENTIFY(WhapCheckInstalledSendIdentifyFragment.class),
    WHAP_CHECK_INSTALLED_QUESTION(WhapCheckInstalledQuestionFragment.class),
    WHAP_MANUAL_DLK_INPUT(WhapInputManualDlkFragment.class),
    WHAP_INPUT_SSID_PW(WhapInputWifiPwFragment.class),
    WHAP_SDS_SEND_PREAMBLE(WhapSdsSendPreambleFragment.class),
    WHAP_SDS_CHECK_COLOR_WHITE(WhapSdsCheckColorWhiteFragment.class),
    WHAP_SDS_SEND_SSID_PW(WhapSdsSendSsidPwFragment.class),
    WHAP_WAIT_FOR_CONNECTION(WhapWaitForConnectionFragment.class),
    WHAP_TROUBLESHOOT_CHOOSE_COLOR(WhapChooseTroubleshootingColorFragment.class),
    /**
     * ChooseTroubleshootingBehaviourFragment backs five constants across the WHAP and general
     * troubleshooting groups, and TroubleshootingHelpFragment backs six.
     * WhapTroubleshootingHelpFragment backs the two WHAP resolve steps for other and magenta.
     */
    WHAP_TROUBLESHOOT_CHOOSE_BEHAVIOUR_BLUE(ChooseTroubleshootingBehaviourFragment.class),
    WHAP_TROUBLESHOOT_CHOOSE_BEHAVIOUR_ORANGE(ChooseTroubleshootingBehaviourFragment.class),
    WHAP_TROUBLESHOOT_RESOLVE_ORANGE(TroubleshootingHelpFragment.class),
    WHAP_TROUBLESHOOT_RESOLVE_BLUE(TroubleshootingHelpFragment.class),
    WHAP_TROUBLESHOOT_RESOLVE_OTHER(WhapTroubleshootingHelpFragment.class),
    WHAP_TROUBLESHOOT_RESOLVE_MAGENTA(WhapTroubleshootingHelpFragment.class),
    WHAP_APS_SEND_SSID_PW(WhapApsSendSsidPwFragment.class),
    WHAP_APS_INPUT_SSID_PW(WhapApsInputSsidPwFragment.class),
    WHAP_APS_START(WhapApsStartFragment.class),
    WHAP_APS_JOIN_WHAP_SSID(WhapApsJoinWhapSsidFragment.class),
    WHAP_APS_JOIN_PREVIOUS_SSID(WhapApsJoinPreviousSsidFragment.class),
    DRAP_POSITIONING(DrapPositioningFragment.class),
    TROUBLESHOOT_CHOOSE_COLOR(ChooseTroubleshootingColorFragment.class),
    TROUBLESHOOT_CHOOSE_BEHAVIOUR_BLUE(ChooseTroubleshootingBehaviourFragment.class),
    TROUBLESHOOT_CHOOSE_BEHAVIOUR_YELLOW(ChooseTroubleshootingBehaviourFragment.class),
    TROUBLESHOOT_CHOOSE_BEHAVIOUR_ORANGE(ChooseTroubleshootingBehaviourFragment.class),
    TROUBLESHOOT_RESOLVE_DEFAULT(TroubleshootingHelpFragment.class),
    TROUBLESHOOT_RESOLVE_YELLOW(TroubleshootingHelpFragment.class),
    TROUBLESHOOT_RESOLVE_BLUE(TroubleshootingHelpFragment.class),
    TROUBLESHOOT_RESOLVE_ORANGE(TroubleshootingHelpFragment.class);

    /**
     * Holds the class rather than an instance, so the constant never keeps a fragment and each
     * screen is built fresh.
     */
    private final Class<? extends SetupFragment> fragmentClass;

    SetupStep(Class<? extends SetupFragment> fragmentClass) {
        this.fragmentClass = fragmentClass;
    }

    /**
     * Returns a new fragment on every call by running the class's no-argument constructor through
     * Class.newInstance. Each listed class therefore needs an accessible no-argument constructor
     * and must not be abstract; otherwise the reflective call fails.
     */
    public SetupFragment createFragment() {
        try {
            return fragmentClass.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            // Both reflective failures are swallowed and give null, so callers must check the
            // result before showing it. An exception thrown by the constructor itself is not
            // caught here.
            return null;
        }
    }
}
