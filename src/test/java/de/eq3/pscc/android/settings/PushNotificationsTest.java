/*
 * Checks two settings of the notifications screen: switching off low battery messages in the push
 * dialog, read back with the client's push settings call, and the summary shown after the sound
 * dialog is confirmed.
 */
package de.eq3.pscc.android.settings;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.testing.Cloud;
import de.eq3.pscc.android.ui.settings.notifications.NotificationsSettingsActivity;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationsTest extends OnboardedApp {

    @Test
    public void switchesOffLowBatteryMessages() throws Exception {
        NotificationsSettingsActivity screen = open(NotificationsSettingsActivity.class, NotificationsSettingsActivity.newIntent(app));
        screen.findViewById(R.id.notificationSettingsLayout).performClick();
        dialog().findViewById(R.id.config_pushis_item_lowbat).performClick();
        confirm();
        String ask = "{\"clientId\":\"" + settings.getClientId() + "\"}";
        Cloud.waitFor("stored", () -> {
            try {
                // asBoolean(true) reads a missing type as true, so the wait only ends once the
                // server holds false explicitly.
                return call("/hmip/client/getPushNotificationSettings", ask).path("pushNotificationTypes").path("LOW_BATTERY").asBoolean(true) == false;
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void soundSummaryShowsTheChosenSoundsName() {
        NotificationsSettingsActivity screen = open(NotificationsSettingsActivity.class, NotificationsSettingsActivity.newIntent(app));
        screen.showSoundDialog();
        // Confirming the sound dialog without picking another sound must leave the system sound's
        // name in the summary box.
        confirm();
        assertEquals(screen.getString(R.string.system_sound),
                ((TextView) screen.findViewById(R.id.notificationSoundSettingsBox)).getText().toString());
    }
}
