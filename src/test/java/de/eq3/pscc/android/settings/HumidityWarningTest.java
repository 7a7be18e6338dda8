/*
 * Checks that adding a humidity warning for the sample room from its configuration screen reaches
 * the held state as a rule group and then shows up in the app's cache.
 */
package de.eq3.pscc.android.settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.testing.Cloud;
import de.eq3.pscc.android.ui.settings.heating.humidity_warning.HumidityWarningConfigurationActivity;
import de.eq3.pscc.android.ui.settings.heating.humidity_warning.HumidityWarningUtils;

@RunWith(RobolectricTestRunner.class)
public class HumidityWarningTest extends OnboardedApp {

    @Test
    public void addsAWarningForARoom() {
        HumidityWarningConfigurationActivity screen = open(HumidityWarningConfigurationActivity.class,
                HumidityWarningConfigurationActivity.createIntent(app));
        screen.findViewById(R.id.humiditiy_warning_configuration_button_plus).performClick();
        screen.onRoomSelected(ROOM);
        // Runs the main looper's clock on by 150 ms so that work posted with a delay after the
        // room pick is done before the state is polled.
        later(150);
        waitForState("rule group", s -> s.path("groups").toString().contains("HUMIDITY_WARNING_RULE_GROUP"));
        // The cache is checked only after the server holds the group, so an empty rule list here
        // means the app has not caught up yet, and the wait retries.
        Cloud.waitFor("rule group known", () -> !HumidityWarningUtils.getHumidityWarningRules(app.getCache()).isEmpty());
    }
}
