/*
 * Drives first launch through the consent screens under Robolectric, which records started
 * activities instead of opening them. Each captured intent builds the next screen by hand: the
 * startup screen leads to the EULA, accepting it must start the privacy policy, and accepting that
 * must start the setup wizard.
 */
package de.eq3.pscc.android.onboarding;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.ui.StartupActivity;
import de.eq3.pscc.android.ui.info.EulaActivity;
import de.eq3.pscc.android.ui.info.PrivacyPolicyActivity;
import de.eq3.pscc.android.ui.wizard.setup.ap.clientinit.APSetupWizardActivity;

@RunWith(RobolectricTestRunner.class)
public class ConsentTest {

    /**
     * Idles the paused main looper first, so intents posted by click handlers or lifecycle
     * callbacks are recorded; getNextStartedActivity removes what it returns, so calls yield
     * intents in order, or null when none are left.
     */
    private static Intent next(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity.getApplication()).getNextStartedActivity();
    }

    @Test
    public void acceptingEulaAndPrivacyPolicyOpensTheSetupWizard() {
        // No consent versions are stored in this test, and the intent opens EulaActivity without a
        // check of its class.
        Intent eula = next(Robolectric.buildActivity(StartupActivity.class).setup().get());
        EulaActivity eulaScreen = Robolectric.buildActivity(EulaActivity.class, eula).setup().get();
        eulaScreen.findViewById(R.id.acceptbutton).performClick();
        Intent privacy = next(eulaScreen);
        assertEquals(PrivacyPolicyActivity.class.getName(), privacy.getComponent().getClassName());
        PrivacyPolicyActivity privacyScreen = Robolectric.buildActivity(PrivacyPolicyActivity.class, privacy).setup().get();
        privacyScreen.findViewById(R.id.acceptbutton).performClick();
        assertEquals(APSetupWizardActivity.class.getName(), next(privacyScreen).getComponent().getClassName());
    }
}
