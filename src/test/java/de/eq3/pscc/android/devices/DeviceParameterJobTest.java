/*
 * Sets device parameters from the configuration list and checks that they reach both the cloud and
 * the cache: the thermostat's temperature offset, the switch's energy counter reset and the window
 * contact's event delay. Each test opens the device's screen through CloudHome's device list, taps
 * a row by its title and acts on the dialog. It then polls the cache until the value comes back
 * and reads it from Cloud.state.
 */
package de.eq3.pscc.android.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureEventDelay;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.data.model.devices.channels.HeatingThermostatChannel;
import de.eq3.pscc.android.data.model.devices.channels.SwitchMeasuringChannel;
import de.eq3.pscc.android.testing.Cloud;
import de.eq3.pscc.android.ui.devices.configuration.DeviceConfigurationActivity;

/**
 * Device parameters (the thermostat's temperature offset, the window contact's event delay) set from the
 * configuration list; a counter reset there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class DeviceParameterJobTest extends CloudHome {

    /**
     * Ids of devices in the sample home.
     */
    private static final String THERMOSTAT = "3014F711A000000000000011";
    private static final String SWITCH = "3014F711A000000000000022";
    private static final String CONTACT = "3014F711A000000000000051";

    @Test
    public void temperatureOffsetReachesTheCloudAndTheList() throws Exception {
        DeviceConfigurationActivity screen = openFromDeviceList("Radiator thermostat", DeviceConfigurationActivity.class);
        // The row title is matched as literal English text, unlike the other rows here, which use
        // string resources.
        tapRow(screen, "Temperature offset");
        assertNotNull(shownDialog(screen));
        // Calling the listener directly skips driving the arc dialog's touch input.
        screen.onValueSelected(2.5f); // what the arc dialog reports on confirm

        // Polling the cache waits for the value the server pushes back, not only for the local
        // request.
        Cloud.waitFor("offset pushed back", () -> ((HeatingThermostatChannel) app.getCache().getDevice(THERMOSTAT)
                .getFunctionalChannels().get(1)).getTemperatureOffset() == 2.5);
        assertEquals(2.5, Cloud.state().at("/devices/" + THERMOSTAT + "/functionalChannels/1/temperatureOffset").asDouble(), 0);
        // Reopening the screen checks that its row text is rebuilt from the new value as 2.5 °C.
        DeviceConfigurationActivity again = openFromDeviceList("Radiator thermostat", DeviceConfigurationActivity.class);
        assertNotNull(withText(again.getWindow().getDecorView(), "2.5 °C"));
    }

    @Test
    public void energyCounterResetReachesTheCloud() throws Exception {
        DeviceConfigurationActivity screen = openFromDeviceList("Coffee machine", DeviceConfigurationActivity.class);
        tapRow(screen, screen.getString(R.string.reset_consumption));
        ((AlertDialog) shownDialog(screen)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // After the reset is confirmed, the counter must read zero both in the cache and in the
        // server's state.
        Cloud.waitFor("counter reset", () -> ((SwitchMeasuringChannel) app.getCache().getDevice(SWITCH)
                .getFunctionalChannels().get(1)).getEnergyCounter() == 0);
        assertEquals(0, Cloud.state().at("/devices/" + SWITCH + "/functionalChannels/1/energyCounter").asDouble(), 0);
    }

    @Test
    public void eventDelayReachesTheCloud() throws Exception {
        DeviceConfigurationActivity screen = openFromDeviceList("Window contact", DeviceConfigurationActivity.class);
        tapRow(screen, screen.getString(R.string.event_delay));
        AlertDialog dialog = (AlertDialog) shownDialog(screen);
        // touch dispatches real events through the window, so the dialog's own touch handling
        // picks the 30 choice rather than a direct click on the view.
        touch(dialog.findViewById(R.id.eventDelay_checkbox_30)); // the finger lands on the row's radio button
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // CloudHome's waitFor also advances the main looper by 100 ms on each check, so the
        // dialog's delayed steps can run while it polls.
        waitFor("delay pushed back", () -> ((IFeatureEventDelay) app.getCache().getDevice(CONTACT)
                .getFunctionalChannels().get(1)).getEventDelay() == 30);
        assertEquals(30, Cloud.state().at("/devices/" + CONTACT + "/functionalChannels/1/eventDelay").asInt());
    }

    /** A tap at the middle of the view, dispatched to its window as the screen hands it on. */
    private static void touch(View view) {
        // The location in the window plus half the size gives the centre; for example, a view at
        // (40, 300) sized 200 by 60 is tapped at (140, 330).
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Down and up at the same point 50 ms apart form a tap. Both go to the root view so that
        // the window's normal dispatch finds the target.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Idles so that the work posted by the up event runs before touch returns.
        idle();
    }
}
