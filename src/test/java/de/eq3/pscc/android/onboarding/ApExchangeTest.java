package de.eq3.pscc.android.onboarding;

import static de.eq3.pscc.android.onboarding.Screens.click;
import static de.eq3.pscc.android.onboarding.Screens.step;
import static de.eq3.pscc.android.onboarding.Screens.waitFor;
import static de.eq3.pscc.android.onboarding.Screens.waitForStep;
import static de.eq3.pscc.android.onboarding.Screens.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import cloudstub.CloudStub;
import de.eq3.pscc.android.HMIPApplication;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.testing.Cloud;
import de.eq3.pscc.android.ui.tabbed_home.TabbedHomeActivity;
import de.eq3.pscc.android.ui.wizard.setup.ChooseInputMethodFragment;
import de.eq3.pscc.android.ui.wizard.setup.SGTINInputFragment;
import de.eq3.pscc.android.ui.wizard.setup.ap.CheckAPConnectedFragment;
import de.eq3.pscc.android.ui.wizard.setup.ap.PluginPowerFragment;
import de.eq3.pscc.android.ui.wizard.setup.ap.exchange.APExchangeWizardActivity;
import de.eq3.pscc.android.ui.wizard.setup.ap.exchange.DisconnectOldFragment;
import de.eq3.pscc.android.ui.wizard.setup.ap.exchange.ExchangeIntroductionFragment;
import de.eq3.pscc.android.ui.wizard.setup.ap.exchange.ResetOldFragment;
import de.eq3.pscc.android.ui.wizard.setup.ap.exchange.SuccessFragment;
import de.eq3.pscc.android.ui.wizard.setup.ap.exchange.WaitForKeyPressFragment;
import de.eq3.pscc.android.ui.wizard.setup.ap.hap.HapPositioningFragment;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ApExchangeTest {

    private CloudStub stub;

    @Before
    public void setUp() throws Exception {
        stub = Cloud.start();
    }

    @After
    public void tearDown() {
        Cloud.stop();
    }

    /** The request is followed by the new access point's key press and the hand-over; the home then has the new access point. */
    @Test
    public void exchangeRequestsTheNewAccessPointAndEnds() throws Exception {
        HMIPApplication app = (HMIPApplication) RuntimeEnvironment.getApplication();
        Cloud.onboard(app);
        APExchangeWizardActivity wizard = Robolectric.buildActivity(APExchangeWizardActivity.class).setup().get();
        requestExchange(wizard);
        waitFor("exchange request", () -> !stub.received("/hmip/home/requestApExchange").isEmpty());
        assertEquals("3014F711A00003C000005AB9",
                stub.received("/hmip/home/requestApExchange").get(0).get("targetSgtin").asText());
        click(wizard, ResetOldFragment.class, R.id.okButton);
        click(wizard, SuccessFragment.class, R.id.okButton);
        assertEquals(TabbedHomeActivity.class.getName(), next(wizard).getComponent().getClassName());
        assertEquals("3014F711A00003C000005AB9", stub.accessPointId());
        assertNotNull(app.getCache().getDevice("3014F711A00003C000005AB9"));
    }

    /** Leaving the wizard for a moment while the request runs sends it again on return; only that answer moves on, to the new access point's key press. */
    @Test
    public void requestSentAgainAfterAPauseAsksForTheKeyPress() throws Exception {
        Cloud.onboard((HMIPApplication) RuntimeEnvironment.getApplication());
        ActivityController<APExchangeWizardActivity> screen = Robolectric.buildActivity(APExchangeWizardActivity.class).setup();
        requestExchange(screen.get());
        for (int i = 0; i < 500 && stub.received("/hmip/home/requestApExchange").isEmpty(); i++) { // sent, its answer not yet handled
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(20);
        }
        screen.pause().resume(); // e.g. the notification shade pulled down and up
        for (int i = 0; i < 100 && stub.received("/hmip/home/requestApExchange").size() < 2; i++) {
            Thread.sleep(20);
        }
        Thread.sleep(300); // both answers arrive
        waitForStep(screen.get(), WaitForKeyPressFragment.class); // the new access point's key press is asked for, not skipped
        click(screen.get(), ResetOldFragment.class, R.id.okButton);
    }

    /** A recreated wizard (e.g. after a rotation) keeps the SGTIN and the access point type entered. */
    @Test
    public void recreatedExchangeKeepsTheEnteredAccessPoint() throws Exception {
        Cloud.onboard((HMIPApplication) RuntimeEnvironment.getApplication());
        ActivityController<APExchangeWizardActivity> screen = Robolectric.buildActivity(APExchangeWizardActivity.class).setup();
        click(screen.get(), ExchangeIntroductionFragment.class, R.id.primaryActionButton);
        click(screen.get(), DisconnectOldFragment.class, R.id.okButton);
        click(screen.get(), ChooseInputMethodFragment.class, R.id.secondaryActionButton);
        waitForStep(screen.get(), SGTINInputFragment.class);
        for (int i = 0; i < 6; i++) {
            step(screen.get()).requireView().findViewById(R.id.hexInputDelete).performLongClick();
        }
        PairingTest.type(screen.get(), "3014F711A00003C000005AB9");
        waitForStep(screen.get(), HapPositioningFragment.class);
        screen.recreate();
        assertEquals("3014F711A00003C000005AB9", screen.get().getSgtin());
        assertEquals("HAP", screen.get().getProfileName());
    }

    /** Enters the new access point's SGTIN over the old one's and confirms it is connected, which sends the request. */
    private static void requestExchange(APExchangeWizardActivity wizard) throws Exception {
        click(wizard, ExchangeIntroductionFragment.class, R.id.primaryActionButton);
        click(wizard, DisconnectOldFragment.class, R.id.okButton);
        click(wizard, ChooseInputMethodFragment.class, R.id.secondaryActionButton);
        // the input starts with the old access point's SGTIN
        waitForStep(wizard, SGTINInputFragment.class);
        for (int i = 0; i < 6; i++) {
            step(wizard).requireView().findViewById(R.id.hexInputDelete).performLongClick();
        }
        PairingTest.type(wizard, "3014F711A00003C000005AB9");
        click(wizard, HapPositioningFragment.class, R.id.okButton);
        click(wizard, PluginPowerFragment.class, R.id.okButton);
        click(wizard, CheckAPConnectedFragment.class, R.id.primaryActionButton);
    }
}
