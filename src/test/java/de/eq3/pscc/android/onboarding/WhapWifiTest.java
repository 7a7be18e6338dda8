/*
 * Drives the wireless access point reconfigure wizard to its LED colour question and checks where
 * each answer leads. toLedColour is the shared prefix: it types an SGTIN with PairingTest.type,
 * fills in the device key and the home WLAN name and password, and returns once the colour step
 * shows. Each test grants fine location first and builds a fresh wizard for every path, so the
 * blue and yellow test runs the prefix twice. No cloud stub is started here.
 */
package de.eq3.pscc.android.onboarding;

import static de.eq3.pscc.android.onboarding.Screens.click;
import static de.eq3.pscc.android.onboarding.Screens.step;
import static de.eq3.pscc.android.onboarding.Screens.waitForStep;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.EditText;
import android.widget.TextView;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.ui.wizard.setup.ChooseInputMethodFragment;
import de.eq3.pscc.android.ui.wizard.setup.SGTINInputFragment;
import de.eq3.pscc.android.ui.wizard.setup.ap.ChooseTroubleshootingBehaviourFragment;
import de.eq3.pscc.android.ui.wizard.setup.ap.whap.WhapConnectToWhapWlanFragment;
import de.eq3.pscc.android.ui.wizard.setup.ap.whap.WhapInputManualDlkFragment;
import de.eq3.pscc.android.ui.wizard.setup.ap.whap.WhapInputWifiPwFragment;
import de.eq3.pscc.android.ui.wizard.setup.ap.whap.reconfigure.WhapRcChooseColorFragment;
import de.eq3.pscc.android.ui.wizard.setup.ap.whap.reconfigure.WhapRcStartFragment;
import de.eq3.pscc.android.ui.wizard.setup.ap.whap.reconfigure.WhapRcWizardActivity;
import de.eq3.pscc.android.ui.wizard.setup.ap.whap.secureDirectSetup.WhapSdsSendPreambleFragment;

/**
 * Same fixed screen as PairingTest, so on-screen checks in Screens.click behave alike.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WhapWifiTest {

    /** Starts the reconfigure wizard and enters the SGTIN, device key and home WLAN; returns at the LED colour question. */
    private static WhapRcWizardActivity toLedColour() {
        // Built with no intent, unlike the set-up wizard, which is built from the intent the
        // startup screen starts.
        WhapRcWizardActivity wizard = Robolectric.buildActivity(WhapRcWizardActivity.class).setup().get();
        click(wizard, WhapRcStartFragment.class, R.id.primaryActionButton);
        click(wizard, ChooseInputMethodFragment.class, R.id.secondaryActionButton);
        // Only waited for, because type clicks each key through the SGTIN step itself.
        waitForStep(wizard, SGTINInputFragment.class);
        PairingTest.type(wizard, "3014F711A000214000005AB2");
        // The key and WLAN fields are filled by setText instead of typed key by key; OK then goes
        // through Screens.click, so it waits until the button is on screen.
        waitForStep(wizard, WhapInputManualDlkFragment.class);
        ((EditText) step(wizard).requireView().findViewById(R.id.dlkTextInput)).setText("0123456789ABCEFGHJKLMNPQRS");
        click(wizard, WhapInputManualDlkFragment.class, R.id.okButton);
        waitForStep(wizard, WhapInputWifiPwFragment.class);
        ((EditText) step(wizard).requireView().findViewById(R.id.wifiEditText)).setText("HomeNet");
        ((EditText) step(wizard).requireView().findViewById(R.id.passwordEditText)).setText("secret12");
        click(wizard, WhapInputWifiPwFragment.class, R.id.okButton);
        // Returns only once the colour step is visible, so callers can click its answers at once.
        waitForStep(wizard, WhapRcChooseColorFragment.class);
        return wizard;
    }

    @Test
    public void secureDirectSetupSendsToTheAccessPoint() throws Exception {
        // Fine location is granted on the shadow application before the wizard is built, as in
        // each test here.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // A UDP socket on the loopback address receives what the wizard sends; try-with-resources
        // closes it even when an assert fails, so the port is free for later tests.
        try (DatagramSocket accessPoint = new DatagramSocket(43439, InetAddress.getByName("127.0.0.1"))) {
            // Without a timeout receive could block for good; after five seconds with no datagram
            // it throws SocketTimeoutException and the test fails.
            accessPoint.setSoTimeout(5000);
            WhapRcWizardActivity wizard = toLedColour();
            // The bottom-left answer leads into secure direct setup, whose preamble step is where
            // sending starts.
            click(wizard, WhapRcChooseColorFragment.class, R.id.bottomLeftActionButton);
            waitForStep(wizard, WhapSdsSendPreambleFragment.class);
            DatagramPacket packet = new DatagramPacket(new byte[1024], 1024);
            accessPoint.receive(packet);
            // Only the first datagram's length is checked, and either of the two lengths passes.
            assertTrue(packet.getLength() == 39 || packet.getLength() == 42);
        }
    }

    @Test
    public void blueOrSteadyYellowLedAsksToJoinTheAccessPointWlan() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        WhapRcWizardActivity blue = toLedColour();
        // Blue goes straight to joining the access point's WLAN; the title is compared as shown in
        // the test's default locale.
        click(blue, WhapRcChooseColorFragment.class, R.id.topLeftActionButton);
        waitForStep(blue, WhapConnectToWhapWlanFragment.class);
        assertEquals("Connect to the access point WLAN",
                ((TextView) step(blue).requireView().findViewById(R.id.instructionTitle)).getText().toString());

        WhapRcWizardActivity yellow = toLedColour();
        // Yellow asks one more question before it reaches the same WLAN step as blue.
        click(yellow, WhapRcChooseColorFragment.class, R.id.topRightActionButton);
        click(yellow, ChooseTroubleshootingBehaviourFragment.class, R.id.primaryActionButton); // lit steadily
        waitForStep(yellow, WhapConnectToWhapWlanFragment.class);
    }

    @Test
    public void typedWlanNameIsTakenWhenThePhoneHasNoWlan() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // With no WLAN name known from the phone, the wizard keeps the name typed on the WLAN
        // step, HomeNet.
        assertEquals("HomeNet", toLedColour().getGroupName());
    }
}
