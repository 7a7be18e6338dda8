package de.eq3.pscc.android.devices;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.testing.Cloud;
import de.eq3.pscc.android.ui.devices.configuration.DeviceConfigurationActivity;

/** Job 38: the door lock drive's direction set on its configuration screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class DoorLockDriveJobTest extends CloudHome {

    private static final String LOCK = "3014F711A000000000000041";

    @Test
    public void lockDirectionReachesTheCloud() throws Exception {
        DeviceConfigurationActivity screen = openFromDeviceList("Front door lock", DeviceConfigurationActivity.class);
        tapRow(screen, screen.getString(R.string.dld_settings_lock_direction));
        AlertDialog dialog = (AlertDialog) shownDialog(screen);
        dialog.findViewById(R.id.imageLeft).performClick();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Cloud.waitFor("direction pushed back", () -> "LEFT".equals(String.valueOf(
                ((de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureDoorLockDirection)
                        app.getCache2().getDevice(LOCK).getFunctionalChannels().get(1)).getDoorLockDirection())));
        assertEquals("LEFT", Cloud.state().at("/devices/" + LOCK + "/functionalChannels/1/doorLockDirection").asText());
    }
}
