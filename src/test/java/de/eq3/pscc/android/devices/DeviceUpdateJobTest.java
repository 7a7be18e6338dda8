/*
 * Authorizes a pending device update through the update list and its wizard. Another client
 * switches the home to manual updates, and the cached motion device is forced into
 * UPDATE_AVAILABLE. Tapping its row and then the perform button must leave both the app's cache
 * and the fake cloud at UPDATE_AUTHORIZED.
 */
package de.eq3.pscc.android.devices;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import de.eq3.cbcs.platform.api.dto.model.common.BackgroundUpdateStatus;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.testing.Cloud;
import de.eq3.pscc.android.ui.devices.update.DeviceUpdateActivity;
import de.eq3.pscc.android.ui.devices.update.background_update.DeviceUpdateWizardActivity;

/** With manual update strategy, a device's pending update is authorized from the More tab's update list. */
@RunWith(RobolectricTestRunner.class)
public class DeviceUpdateJobTest extends CloudHome {

    private static final String MOTION = "3014F711A000000000000052";

    @Test
    public void authorizesAnUpdate() throws Exception {
        Cloud.post("/hmip/home/setDeviceUpdateStrategy", Cloud.otherClient(), "{\"deviceUpdateStrategy\":\"MANUALLY\"}");
        // Waits until the strategy set by the other client has reached the app's cache, before the
        // list is opened.
        Cloud.waitFor("strategy pushed", () -> "MANUALLY".equals(String.valueOf(app.getCache().getHome().getDeviceUpdateStrategy())));
        // Sets the field directly on the cached device object so that the list has an update to
        // offer.
        ReflectionHelpers.setField(app.getCache().getDevice(MOTION), "updateState", BackgroundUpdateStatus.UPDATE_AVAILABLE);

        DeviceUpdateActivity list = Robolectric.buildActivity(DeviceUpdateActivity.class,
                new Intent(app, DeviceUpdateActivity.class)).setup().get();
        // Lets the list load its rows before one is tapped.
        idle();
        tapRow(list, "Motion detector");
        // Robolectric records the wizard the row asked for rather than starting it, so the
        // recorded intent is built into an activity by hand.
        Intent wizard = shadowOf(app).getNextStartedActivity();
        DeviceUpdateWizardActivity screen = Robolectric.buildActivity(DeviceUpdateWizardActivity.class, wizard).setup().get();
        waitFor("update applicable", () -> screen.findViewById(R.id.startdeviceupdate_button_perform) != null);
        screen.findViewById(R.id.startdeviceupdate_button_perform).performClick();

        // The cache is checked first, then the cloud's own state, so both sides of the push are
        // covered.
        Cloud.waitFor("authorized", () -> app.getCache().getDevice(MOTION).getUpdateState() == BackgroundUpdateStatus.UPDATE_AUTHORIZED);
        assertEquals("UPDATE_AUTHORIZED", Cloud.state().at("/devices/" + MOTION + "/updateState").asText());
    }
}
