package de.eq3.pscc.android.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.testing.Cloud;
import de.eq3.pscc.android.ui.wizard.setup.device.DeviceSetupWizardActivity;

/** Job 40: "Add device" from the More tab teaches in a device, puts it in a room and names it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DeviceTeachInJobTest extends CloudHome {

    private static final String NEW = "3014F711A000000000000DB7";
    private static final String ROOMS = "00000000-0000-4000-8000-00000000010[123]"; // living room, kitchen, hallway
    private static final String INBOX = "00000000-0000-4000-8000-000000000100";

    @Test
    public void teachesInAssignsAndLabels() throws Exception {
        Cloud.includeOnNextInclusion(NEW, "PLUGABLE_SWITCH_MEASURING");
        DeviceSetupWizardActivity wizard = Robolectric.buildActivity(DeviceSetupWizardActivity.class,
                new Intent(app, DeviceSetupWizardActivity.class)).setup().get();

        waitFor("inclusion requested", () -> shown(wizard, R.id.hexInputOk));
        for (char digit : NEW.substring(20).toCharArray()) { // the SGTIN's last block, typed on keys that show it
            int key = wizard.getResources().getIdentifier("hexInput" + digit, "id", wizard.getPackageName());
            assertTrue(((TextView) wizard.findViewById(key)).getText().toString().toUpperCase().endsWith(String.valueOf(digit)));
            tap(wizard, key);
        }
        TextView preview = wizard.findViewById(R.id.sgtinPreview6);
        waitFor("typed block shown", () -> Cloud.onScreen(preview) && NEW.substring(20).contentEquals(preview.getText()));
        tap(wizard, R.id.hexInputOk);

        waitFor("device added, rooms listed", () -> shown(wizard, R.id.assignRoomRadioChoose));
        wizard.findViewById(R.id.assignRoomRadioChoose).performClick();
        wizard.findViewById(R.id.roomAssigned).performClick();

        waitFor("assigned to the room", () -> shown(wizard, R.id.deviceNameEdit));
        ((EditText) wizard.findViewById(R.id.deviceNameEdit)).setText("Kettle");
        wizard.findViewById(R.id.roomAssigned).performClick();

        waitFor("labelled", () -> "Kettle".equals(app.getCache2().getDevice(NEW).getLabel()));
        assertEquals("Kettle", Cloud.state().at("/devices/" + NEW + "/label").asText());
        String groups = Cloud.state().at("/devices/" + NEW + "/functionalChannels/1/groups").toString();
        assertTrue(groups, groups.matches(".*" + ROOMS + ".*") && !groups.contains(INBOX));
    }

    /** Clicks the view once it is on screen, as a user would after scrolling to it. */
    private static void tap(FragmentActivity wizard, int id) {
        View view = wizard.findViewById(id);
        waitFor(wizard.getResources().getResourceEntryName(id) + " on screen", () -> Cloud.onScreen(view));
        view.performClick();
    }
}
