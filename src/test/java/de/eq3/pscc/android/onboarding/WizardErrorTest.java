/*
 * Exercises the set-up wizard's failure paths against the cloud stub. Answers are queued on the
 * stub before the wizard runs, and the stub's count of requests per path is asserted afterwards.
 * requestConnection reuses PairingTest.typeSgtin and clicks through to the connection check, where
 * the pairing requests begin. Cloud.stop in tearDown also runs after the test that stops the stub
 * itself.
 */
package de.eq3.pscc.android.onboarding;

import static de.eq3.pscc.android.onboarding.Screens.click;
import static de.eq3.pscc.android.onboarding.Screens.step;
import static de.eq3.pscc.android.onboarding.Screens.waitFor;
import static de.eq3.pscc.android.onboarding.Screens.waitForStep;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import cloudstub.CloudStub;
import de.eq3.pscc.android.HMIPApplication;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.testing.Cloud;
import de.eq3.pscc.android.ui.PinDialogFragment;
import de.eq3.pscc.android.ui.wizard.setup.ChooseInputMethodFragment;
import de.eq3.pscc.android.ui.wizard.setup.SGTINInputFragment;
import de.eq3.pscc.android.ui.wizard.setup.ap.CheckAPConnectedFragment;
import de.eq3.pscc.android.ui.wizard.setup.ap.ConnectionErrorFragment;
import de.eq3.pscc.android.ui.wizard.setup.ap.PluginPowerFragment;
import de.eq3.pscc.android.ui.wizard.setup.ap.WaitForKeyPressFragment;
import de.eq3.pscc.android.ui.wizard.setup.ap.clientinit.APSetupWizardActivity;
import de.eq3.pscc.android.ui.wizard.setup.ap.hap.HapPositioningFragment;
import de.eq3.pscc.android.ui.wizard.setup.ap.whap.WhapInputManualDlkFragment;

/** The set-up wizard's SGTIN rules and its answers to a refused, unanswered or unacknowledged pairing. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WizardErrorTest {

    /**
     * Robolectric's application for this test, whose settings setUp writes.
     */
    private final HMIPApplication app = (HMIPApplication) RuntimeEnvironment.getApplication();
    private CloudStub stub;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own stub, and consent is marked as given so the startup intent
        // typeSgtin uses opens the wizard.
        stub = Cloud.start();
        app.getSettings().setAppName(app.getString(R.string.eula_version));
        app.getSettings().setAcceptedPrivacyPolicyVersion(app.getString(R.string.privacy_policy_version));
    }

    @After
    public void tearDown() {
        Cloud.stop();
    }

    /**
     * Returns straight after the connection check is confirmed, without waiting for a request, so
     * each caller decides what to wait for.
     */
    private static APSetupWizardActivity requestConnection() {
        APSetupWizardActivity wizard = PairingTest.typeSgtin(PairingTest.SGTIN);
        click(wizard, HapPositioningFragment.class, R.id.okButton);
        click(wizard, PluginPowerFragment.class, R.id.okButton);
        click(wizard, CheckAPConnectedFragment.class, R.id.primaryActionButton);
        return wizard;
    }

    @Test
    public void sgtinTypeDecidesTheBranchAndAnUnknownOneIsRefused() {
        // typeSgtin starts from the startup screen, so this builds a new wizard; the refused SGTIN
        // sends it back to choosing the input method, with the bad-SGTIN text shown.
        APSetupWizardActivity wizard = PairingTest.typeSgtin("3014F711A000000000005AB1");
        waitForStep(wizard, ChooseInputMethodFragment.class);
        assertEquals(wizard.getString(R.string.error_bad_sgtin),
                ((TextView) step(wizard).requireView().findViewById(R.id.instructionText)).getText().toString());
        // the refused entry comes back for correction; low bits 0x85 make it a wireless access
        // point, typed, so its device key is asked for next
        click(wizard, ChooseInputMethodFragment.class, R.id.secondaryActionButton);
        waitForStep(wizard, SGTINInputFragment.class);
        // The keypad still holds the refused entry; after four long presses type adds only sixteen
        // characters, so the presses must leave 3014F711 in place, giving
        // 3014F711A000214000005AB2, the SGTIN WhapWifiTest types to reach the same device key
        // step.
        View delete = step(wizard).requireView().findViewById(R.id.hexInputDelete);
        for (int i = 0; i < 4; i++) {
            delete.performLongClick();
        }
        PairingTest.type(wizard, "A000214000005AB2");
        waitForStep(wizard, WhapInputManualDlkFragment.class);
    }

    /** The lookup knows no access point by a mistyped SGTIN, so after its retries the wizard ends in the error step unpaired. */
    @Test
    public void mistypedSgtinIsNotPaired() throws Exception {
        // Differs from PairingTest.SGTIN only in its last character.
        APSetupWizardActivity wizard = PairingTest.typeSgtin("3014F711A00003C000005AB2");
        click(wizard, HapPositioningFragment.class, R.id.okButton);
        click(wizard, PluginPowerFragment.class, R.id.okButton);
        click(wizard, CheckAPConnectedFragment.class, R.id.primaryActionButton);
        // the retries wait up to a minute each
        waitFor("error step", () -> {
            // Each poll moves the looper clock ten seconds on top of waitFor's own 200 ms, so
            // minute-long retries pass without real waiting; waitFor's thirty-second limit counts
            // wall time, not looper time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            return step(wizard) instanceof ConnectionErrorFragment && step(wizard).getView() != null;
        });
        assertTrue(((TextView) step(wizard).requireView().findViewById(R.id.instructionText)).getText().toString().contains("404"));
        // Exactly ten host lookups are expected, and no connection request, since no host was ever
        // found.
        assertEquals(10, stub.received("/getHost").size());
        assertTrue(stub.received("/hmip/auth/connectionRequest").isEmpty());
    }

    @Test
    public void wrongPinAsksForThePin() throws Exception {
        // twice: the request queue repeats a request refused with 403 once
        stub.answer("/hmip/auth/connectionRequest", 403, "{\"errorCode\":\"INVALID_PIN\"}");
        stub.answer("/hmip/auth/connectionRequest", 403, "{\"errorCode\":\"INVALID_PIN\"}");
        APSetupWizardActivity wizard = requestConnection();
        // The PIN dialog is not the step in fragmentContainer, so it is searched for among all
        // fragments of the wizard.
        waitFor("PIN dialog", () -> wizard.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof PinDialogFragment));
    }

    @Test
    public void keyNeverPressedEndsInTheErrorStepAfterTwentyPolls() throws Exception {
        // Twenty-one refusals with no body are queued while exactly twenty polls are expected, so
        // the wizard gives up by its own limit with one answer left unused, not because the queue
        // ran out.
        for (int i = 0; i < 21; i++) {
            stub.answer("/hmip/auth/isRequestAcknowledged", 400, null);
        }
        APSetupWizardActivity wizard = requestConnection();
        waitForStep(wizard, ConnectionErrorFragment.class);
        assertEquals(20, stub.received("/hmip/auth/isRequestAcknowledged").size());
    }

    @Test
    public void noAnswerWhileWaitingEndsInTheErrorStepAtOnce() throws Exception {
        // The same queued refusals keep the wizard polling, so it is still on the key press step
        // when the stub is stopped.
        for (int i = 0; i < 21; i++) {
            stub.answer("/hmip/auth/isRequestAcknowledged", 400, null);
        }
        APSetupWizardActivity wizard = requestConnection();
        waitForStep(wizard, WaitForKeyPressFragment.class);
        // With the stub gone mid-wait, the wizard must reach the error step with 503 in its text,
        // without first spending its remaining polls.
        Cloud.stop();
        waitForStep(wizard, ConnectionErrorFragment.class);
        assertTrue(((TextView) step(wizard).requireView().findViewById(R.id.instructionText)).getText().toString().contains("503"));
    }
}
