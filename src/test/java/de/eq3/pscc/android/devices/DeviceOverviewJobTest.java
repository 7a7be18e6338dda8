/*
 * Checks the device list and renaming a device. The test builds the list, long-presses the Coffee
 * machine row, picks rename in the action mode, types a new label and confirms. The new label must
 * reach the cache, the cloud state and the list, each polled because the change travels through
 * the cloud.
 */
package de.eq3.pscc.android.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import androidx.appcompat.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ActionMode;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.testing.Cloud;
import de.eq3.pscc.android.ui.devices.overview.DeviceOverviewController;

/** The More tab's device list; renaming a device from its long-press menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class DeviceOverviewJobTest extends CloudHome {

    /**
     * Id of the Coffee machine in the sample home.
     */
    private static final String SWITCH = "3014F711A000000000000022";

    @Test
    public void listsDevicesAndRenamesOne() throws Exception {
        DeviceOverviewController activity = Robolectric.buildActivity(DeviceOverviewController.class,
                new Intent(app, DeviceOverviewController.class)).setup().get();
        idle();
        View root = activity.getWindow().getDecorView();
        // withText returns the text view itself; the long press below goes to its parent, the row.
        View row = withText(root, "Coffee machine");
        assertNotNull(withText(root, "Window blind"));

        ((View) row.getParent()).performLongClick();
        // The action mode the long press started, read from the activity's private field to reach
        // its menu.
        ActionMode mode = ReflectionHelpers.getField(activity, "actionMode");
        mode.getMenu().performIdentifierAction(R.id.device_action_rename, 0);
        // shownDialog idles the looper first, so the dialog opened by the rename action is
        // present.
        AlertDialog dialog = (AlertDialog) shownDialog(activity);
        ((EditText) dialog.findViewById(R.id.rename_textview)).setText("Espresso");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The label is checked in turn in the cache, in the server's state and in the list.
        Cloud.waitFor("renamed", () -> "Espresso".equals(app.getCache().getDevice(SWITCH).getLabel()));
        assertEquals("Espresso", Cloud.state().at("/devices/" + SWITCH + "/label").asText());
        // The list can update after the cache, so it is polled separately.
        Cloud.waitFor("list shows it", () -> withText(root, "Espresso") != null);
    }
}
