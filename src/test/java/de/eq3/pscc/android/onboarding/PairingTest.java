/*
 * Walks the access point setup wizard from app start to the home screen with a typed SGTIN,
 * against the cloud stub. The static typeSgtin and type helpers are shared with WhapWifiTest and
 * WizardErrorTest, which use them to reach the keypad. Each step is waited for through Screens,
 * because steps animate in. setUp marks consent as given, so the startup screen leads straight
 * into the wizard.
 */
package de.eq3.pscc.android.onboarding;

import static de.eq3.pscc.android.onboarding.Screens.click;
import static de.eq3.pscc.android.onboarding.Screens.next;
import static de.eq3.pscc.android.onboarding.Screens.step;
import static de.eq3.pscc.android.onboarding.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import de.eq3.pscc.android.HMIPApplication;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.testing.Cloud;
import de.eq3.pscc.android.ui.StartupActivity;
import de.eq3.pscc.android.ui.tabbed_home.TabbedHomeActivity;
import de.eq3.pscc.android.ui.wizard.setup.ChooseInputMethodFragment;
import de.eq3.pscc.android.ui.wizard.setup.SGTINInputFragment;
import de.eq3.pscc.android.ui.wizard.setup.ap.CheckAPConnectedFragment;
import de.eq3.pscc.android.ui.wizard.setup.ap.PluginPowerFragment;
import de.eq3.pscc.android.ui.wizard.setup.ap.WelcomeMultiApFragment;
import de.eq3.pscc.android.ui.wizard.setup.ap.clientinit.APSetupWizardActivity;
import de.eq3.pscc.android.ui.wizard.setup.ap.clientinit.SuccessFragment;
import de.eq3.pscc.android.ui.wizard.setup.ap.hap.HapPositioningFragment;

/**
 * Fixes screen size and density, so the layout, and with it which views fit on screen, is the same
 * on every run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PairingTest {

    /**
     * Typed on the success path and reused by WizardErrorTest; the final assert expects the stored
     * access points to hold exactly this key.
     */
    static final String SGTIN = "3014F711A00003C000005AB1";

    private final HMIPApplication app = (HMIPApplication) RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Cloud.start();
        // Stores the current EULA and privacy policy version strings as accepted, so the startup
        // intent leads to the wizard instead of the consent screens ConsentTest covers.
        app.getSettings().setAppName(app.getString(R.string.eula_version));
        app.getSettings().setAcceptedPrivacyPolicyVersion(app.getString(R.string.privacy_policy_version));
    }

    @After
    public void tearDown() {
        Cloud.stop();
    }

    /** Starts the wizard the way the app does and types the SGTIN; returns at the step that follows. */
    static APSetupWizardActivity typeSgtin(String sgtin) {
        // The startup screen's intent builds the wizard without a check of its class.
        Intent intent = next(Robolectric.buildActivity(StartupActivity.class).setup().get());
        APSetupWizardActivity wizard = Robolectric.buildActivity(APSetupWizardActivity.class, intent).setup().get();
        click(wizard, WelcomeMultiApFragment.class, R.id.okButton);
        click(wizard, ChooseInputMethodFragment.class, R.id.secondaryActionButton);
        click(wizard, SGTINInputFragment.class, R.id.hexInputD); // a slip, taken back
        click(wizard, SGTINInputFragment.class, R.id.hexInputDelete);
        type(wizard, sgtin);
        return wizard;
    }

    /** Types on the keypad and confirms with OK once the preview shows the end of what was typed. */
    static void type(FragmentActivity wizard, String sgtin) {
        // Each character is looked up by name as the button hexInput plus that character, so only
        // keypad characters work; a name with no such id resolves to 0. Screens.click waits for
        // the SGTIN step before every key.
        for (char c : sgtin.toCharArray()) {
            click(wizard, SGTINInputFragment.class,
                    wizard.getResources().getIdentifier("hexInput" + c, "id", wizard.getPackageName()));
        }
        // OK is only pressed once the preview is on screen and shows the last four typed
        // characters, so every key has been taken; for 3014F711A00003C000005AB1 it waits for 5AB1.
        TextView preview = step(wizard).requireView().findViewById(R.id.sgtinPreview6);
        waitFor("preview on screen", () -> Cloud.onScreen(preview)
                && sgtin.substring(sgtin.length() - 4).contentEquals(preview.getText()));
        click(wizard, SGTINInputFragment.class, R.id.hexInputOk);
    }

    @Test
    public void pairsWithTypedSgtinAndOpensTheHome() {
        APSetupWizardActivity wizard = typeSgtin(SGTIN);
        // Each click waits for its own step, so a wrong branch fails as a timeout naming the step
        // expected and the one shown.
        click(wizard, HapPositioningFragment.class, R.id.okButton);
        click(wizard, PluginPowerFragment.class, R.id.okButton);
        click(wizard, CheckAPConnectedFragment.class, R.id.primaryActionButton);
        click(wizard, SuccessFragment.class, R.id.okButton);
        // Finishing the wizard starts the startup screen again; rebuilt from that intent, it must
        // now route to the home screen.
        Intent startup = next(wizard);
        assertEquals(StartupActivity.class.getName(), startup.getComponent().getClassName());
        Intent home = next(Robolectric.buildActivity(StartupActivity.class, startup).setup().get());
        assertEquals(TabbedHomeActivity.class.getName(), home.getComponent().getClassName());
        // The looper is advanced until the cache holds devices, so the home has loaded before the
        // stored access points are checked.
        waitFor("home loaded", () -> app.getCache().hasDevices());
        assertTrue(app.getSettings().getAccessPoints().containsKey(SGTIN));
    }
}
