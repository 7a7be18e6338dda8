package de.eq3.pscc.android.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureLockState.LockState;
import de.eq3.pscc.android.HMIPApplication;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.testing.Cloud;
import de.eq3.pscc.android.widgets.persistence.DeviceWidgetItem;
import de.eq3.pscc.android.widgets.persistence.WidgetPersistence;
import de.eq3.pscc.android.widgets.persistence.WidgetType;
import de.eq3.pscc.android.widgets.provider.DoorlockProviderHandler;
import de.eq3.pscc.android.widgets.provider.WidgetProviderDevice;

/** The widget state rules: stored items follow renames, and provider actions reach their handler. */
@RunWith(RobolectricTestRunner.class)
public class WidgetStateRulesTest {

    /**
     * These are the access point, the switch and the group named KITCHEN. The stored item names
     * that group as its room.
     */
    private static final String AP = "3014F711A00003C000005AB1";
    private static final String SWITCH = "3014F711A000000000000022";
    private static final String KITCHEN = "00000000-0000-4000-8000-000000000102";
    private final HMIPApplication app = (HMIPApplication) RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        Cloud.stop();
    }

    @Test
    public void storedWidgetsFollowDeviceAndRoomRenamesAndAreRedrawn() throws Exception {
        // The edit does nothing, so the sample home stays as is. startOnboarded returns only once
        // the home is loaded and the push connection is open, which lets the renames arrive.
        Cloud.startOnboarded(home -> {});
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        int id = shadowOf(manager).createWidget(WidgetProviderDevice.class, R.layout.widget_layout_action);
        WidgetPersistence.addOrUpdateWidgetPersistenceItem(app, new DeviceWidgetItem(id, AP, "Home", SWITCH, "Old",
                WidgetType.SINGLE_SWITCHING_CHANNEL, 1, "Old room", KITCHEN));
        // reloadItems has the receiver read the stored item before the renames come in.
        new WidgetUpdateReceiver(app).reloadItems();

        String other = Cloud.otherClient();
        Cloud.post("/hmip/device/configuration/setDeviceLabel", other, "{\"deviceId\":\"" + SWITCH + "\",\"label\":\"Espresso\"}");
        Cloud.post("/hmip/group/setGroupLabel", other, "{\"groupId\":\"" + KITCHEN + "\",\"label\":\"Galley\"}");
        // The room rename is posted after the device rename. So once Galley is stored, the device
        // label is checked without a wait of its own.
        Cloud.waitFor("labels stored", () -> "Galley".equals(item(id).getRoomLabel()));
        assertEquals("Espresso", item(id).getLabel());

        // Moves the main looper's clock two seconds on, so that delayed redraw work runs before
        // the view is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TextView label = shadowOf(manager).getViewFor(id).findViewById(R.id.device_or_group_label);
        assertEquals("Espresso", label.getText().toString());
    }

    @Test
    public void providerRoutesDoorLockActionsToThePinScreenAndForgetsDeletedWidgets() {
        WidgetPersistence.addOrUpdateWidgetPersistenceItem(app, new DeviceWidgetItem(9, AP, "Home", "lock", "Front door",
                WidgetType.DOOR_LOCK_CHANNEL, 1, "Hallway", null));
        ShadowApplication shadowApp = shadowOf(app);
        WidgetProviderDevice provider = new WidgetProviderDevice();

        // Neither click starts an activity: SINGLE on the stored lock widget, and UNLOCK on id 8,
        // which has no stored item.
        provider.onReceive(app, click(DoorlockProviderHandler.ACTION_ON_CLICK_SINGLE, 9));
        provider.onReceive(app, click(DoorlockProviderHandler.ACTION_ON_CLICK_UNLOCK, 8));
        assertNull(shadowApp.getNextStartedActivity());

        // UNLOCK_OPEN starts the PIN screen, carrying LockState.OPEN and the stored item.
        provider.onReceive(app, click(DoorlockProviderHandler.ACTION_ON_CLICK_UNLOCK_OPEN, 9));
        Intent pin = shadowApp.getNextStartedActivity();
        assertEquals(WidgetDoorLockPinActivity.class.getName(), pin.getComponent().getClassName());
        assertEquals(LockState.OPEN, pin.getSerializableExtra("EXTRA_WIDGET_LOCK_STATE"));
        assertEquals("lock", ((DeviceWidgetItem) pin.getSerializableExtra("EXTRA_WIDGET_PERSISTENCE_ITEM")).getItemId());

        // Deleting widget 9 removes its stored item.
        provider.onDeleted(app, new int[] {9});
        assertNull(WidgetPersistence.getItemByAppWidgetId(app, 9));
    }

    private DeviceWidgetItem item(int appWidgetId) {
        return (DeviceWidgetItem) WidgetPersistence.getItemByAppWidgetId(app, appWidgetId);
    }

    private Intent click(String action, int appWidgetId) {
        return new Intent(app, WidgetProviderDevice.class).setAction(action).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
    }
}
