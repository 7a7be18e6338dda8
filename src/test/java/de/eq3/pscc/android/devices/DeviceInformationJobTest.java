/*
 * Walks a window contact's configuration screen to its information screen and its hints screen on
 * the sample home. The test marks channel 0 as config-pending, opens the configuration screen from
 * the device list and taps the info action. It then taps the hint row; each following screen is
 * built from the intent the shadow application recorded.
 */
package de.eq3.pscc.android.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.ui.devices.configuration.DeviceConfigurationActivity;
import de.eq3.pscc.android.ui.devices.configuration.DeviceHintsActivity;
import de.eq3.pscc.android.ui.devices.configuration.DeviceInformationActivity;

/** A device's information screen from the info button, and its hints from the hint row. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class DeviceInformationJobTest extends CloudHome {

    /**
     * Id of the window contact in the sample home, which is also the text the info screen's SGTIN
     * field must show.
     */
    private static final String CONTACT = "3014F711A000000000000051";

    @Test
    public void showsInformationAndHints() throws Exception {
        // Sets the private configPending flag on channel 0 before the screen is built, so the
        // screen opens with that state already in the cache.
        ReflectionHelpers.setField(app.getCache().getDevice(CONTACT).getFunctionalChannels().get(0), "configPending", true);
        DeviceConfigurationActivity screen = openFromDeviceList("Window contact", DeviceConfigurationActivity.class);

        shadowOf(screen).clickMenuItem(R.id.action_info);
        Intent info = shadowOf(app).getNextStartedActivity();
        DeviceInformationActivity infoScreen = Robolectric.buildActivity(DeviceInformationActivity.class, info).setup().get();
        idle();
        assertEquals(CONTACT, ((TextView) infoScreen.findViewById(R.id.device_info_sgtin)).getText().toString());
        // Besides the SGTIN, the info screen must show this string somewhere in its views.
        assertNotNull(withText(infoScreen.getWindow().getDecorView(), "STUB-WINDOW-CONTACT"));

        // The tap goes to the configuration screen, which is still open, and the next started
        // activity must be the hints screen.
        tapRow(screen, screen.getString(R.string.title_alert_messages));
        Intent hints = shadowOf(app).getNextStartedActivity();
        assertEquals(DeviceHintsActivity.class.getName(), hints.getComponent().getClassName());
        DeviceHintsActivity hintScreen = Robolectric.buildActivity(DeviceHintsActivity.class, hints).setup().get();
        idle();
        // The hints screen names the device by its label.
        assertNotNull(withText(hintScreen.getWindow().getDecorView(), "Window contact"));
    }
}
