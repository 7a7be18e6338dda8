package de.eq3.pscc.android.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.data.model.devices.channels.HeatingThermostatChannel;
import de.eq3.pscc.android.data.model.devices.channels.SwitchMeasuringChannel;
import de.eq3.pscc.android.testing.Cloud;
import de.eq3.pscc.android.ui.devices.configuration.DeviceConfigurationActivity;

/** Job 42: a device parameter (the thermostat's temperature offset) set from the configuration list; job 52: a counter reset there. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class DeviceParameterJobTest extends CloudHome {

    private static final String THERMOSTAT = "3014F711A000000000000011";
    private static final String SWITCH = "3014F711A000000000000022";

    @Test
    public void temperatureOffsetReachesTheCloudAndTheList() throws Exception {
        DeviceConfigurationActivity screen = openFromDeviceList("Radiator thermostat", DeviceConfigurationActivity.class);
        tapRow(screen, "Temperature offset");
        assertNotNull(shownDialog(screen));
        screen.onValueSelected(2.5f); // what the arc dialog reports on confirm

        Cloud.waitFor("offset pushed back", () -> ((HeatingThermostatChannel) app.getCache2().getDevice(THERMOSTAT)
                .getFunctionalChannels().get(1)).getTemperatureOffset() == 2.5);
        assertEquals(2.5, Cloud.state().at("/devices/" + THERMOSTAT + "/functionalChannels/1/temperatureOffset").asDouble(), 0);
        DeviceConfigurationActivity again = openFromDeviceList("Radiator thermostat", DeviceConfigurationActivity.class);
        assertNotNull(withText(again.getWindow().getDecorView(), "Temperature: 2.5"));
    }

    @Test
    public void energyCounterResetReachesTheCloud() throws Exception {
        DeviceConfigurationActivity screen = openFromDeviceList("Coffee machine", DeviceConfigurationActivity.class);
        tapRow(screen, screen.getString(R.string.reset_consumption));
        ((AlertDialog) shownDialog(screen)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Cloud.waitFor("counter reset", () -> ((SwitchMeasuringChannel) app.getCache2().getDevice(SWITCH)
                .getFunctionalChannels().get(1)).getEnergyCounter() == 0);
        assertEquals(0, Cloud.state().at("/devices/" + SWITCH + "/functionalChannels/1/energyCounter").asDouble(), 0);
    }
}
