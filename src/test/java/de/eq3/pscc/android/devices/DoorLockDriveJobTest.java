/*
 * Exercises the door lock drive's configuration screens against the fake cloud. The direction
 * dialog and the locked end-stop offset list must change the channel state in the cloud, and the
 * end-stop offset screen and the turns picker must survive recreation. Discarding a lock period
 * edit must return the restore result. Child screens opened by a tap are rebuilt from the intent
 * Robolectric recorded, and each write is checked first in the app's cache or a finishing screen,
 * then in Cloud.state().
 */
package de.eq3.pscc.android.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.data.model.profile.access.LockPeriod;
import de.eq3.pscc.android.testing.Cloud;
import de.eq3.pscc.android.ui.boilerplate.DLDTurnsPickerWheelDialogFragment;
import de.eq3.pscc.android.ui.devices.configuration.DeviceConfigurationActivity;
import de.eq3.pscc.android.ui.devices.configuration.DoorLockEndStopOffsetActivity;
import de.eq3.pscc.android.ui.devices.configuration.EditLockPeriodActivity;
import de.eq3.pscc.android.ui.devices.configuration.LockProfilePeriodsFragment;
import androidx.fragment.app.Fragment;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureDoorLockTurns;

/** The door lock drive's direction and end-stop offsets set from its configuration screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class DoorLockDriveJobTest extends CloudHome {

    private static final String LOCK = "3014F711A000000000000041";

    @Override
    protected void editHome(ObjectNode home) {
        // Marks channel 1 as supporting both end-stop offsets, which the tests below expect to
        // appear as rows on its configuration screen.
        home.with("devices").with(LOCK).with("functionalChannels").with("1").with("supportedOptionalFeatures")
                .put("IOptionalFeatureDoorLockEndStopOffsetLocked", true).put("IOptionalFeatureDoorLockEndStopOffsetOpen", true);
    }

    @Test
    public void lockDirectionAndEndStopOffsetReachTheCloud() throws Exception {
        // Reaches the configuration screen through the device list by the lock's label.
        DeviceConfigurationActivity screen = openFromDeviceList("Front door lock", DeviceConfigurationActivity.class);
        tapRow(screen, screen.getString(R.string.dld_settings_lock_direction));
        AlertDialog dialog = (AlertDialog) shownDialog(screen);
        dialog.findViewById(R.id.imageLeft).performClick();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Waits for the app's cached channel, cast to the direction feature, to report LEFT before
        // the cloud state is read.
        Cloud.waitFor("direction pushed back", () -> "LEFT".equals(String.valueOf(
                ((de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureDoorLockDirection)
                        app.getCache().getDevice(LOCK).getFunctionalChannels().get(1)).getDoorLockDirection())));
        // The other client's view of the channel must match the cache.
        assertEquals("LEFT", Cloud.state().at("/devices/" + LOCK + "/functionalChannels/1/doorLockDirection").asText());

        tapRow(screen, screen.getString(R.string.door_lock_end_stop_offset_locked));
        DoorLockEndStopOffsetActivity offsets = Robolectric.buildActivity(DoorLockEndStopOffsetActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        ListView options = offsets.findViewById(R.id.dld_end_stop_offset_listview);
        // Lays out the list so that getChildAt returns a row for the click below.
        Cloud.frame(offsets);
        options.performItemClick(options.getChildAt(2), 2, 2); // the tap on option "3"
        shadowOf(offsets).clickMenuItem(R.id.action_save_profile);
        // Saving finishes the offset screen; the cloud state is read only after that.
        waitFor("offset saved", offsets::isFinishing);
        // Position 2 is expected to be stored as ANGLE_RANGE_TWO.
        assertEquals("ANGLE_RANGE_TWO", Cloud.state().at("/devices/" + LOCK + "/functionalChannels/1/doorLockEndStopOffsetLocked").asText());

        // the open variant's screen is titled as such
        tapRow(screen, screen.getString(R.string.door_lock_end_stop_offset_open));
        // Opens the second offset row; the new activity comes from the intent that this tap
        // recorded.
        DoorLockEndStopOffsetActivity offset = Robolectric.buildActivity(DoorLockEndStopOffsetActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals(screen.getString(R.string.door_lock_end_stop_offset_open),
                ((TextView) offset.findViewById(R.id.dld_end_stop_offset_title)).getText().toString());
    }

    /** Turning the device keeps the end-stop offset screen open. */
    @Test
    public void endStopOffsetScreenSurvivesRecreation() throws Exception {
        DeviceConfigurationActivity screen = openFromDeviceList("Front door lock", DeviceConfigurationActivity.class);
        tapRow(screen, screen.getString(R.string.door_lock_end_stop_offset_open));
        ActivityController<DoorLockEndStopOffsetActivity> offset = Robolectric.buildActivity(DoorLockEndStopOffsetActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        // Recreating must keep the screen open and rebuild its title from the same intent.
        offset.recreate();
        assertFalse(offset.get().isFinishing());
        assertEquals(screen.getString(R.string.door_lock_end_stop_offset_open),
                ((TextView) offset.get().findViewById(R.id.dld_end_stop_offset_title)).getText().toString());
    }

    /** Turning the device while the turns picker is open keeps its confirm sending the turns. */
    @Test
    public void turnsPickedAfterRecreationReachTheCloud() throws Exception {
        // Opens channel 1 of the lock directly instead of going through the device list.
        ActivityController<DeviceConfigurationActivity> screen = Robolectric.buildActivity(DeviceConfigurationActivity.class,
                DeviceConfigurationActivity.createIntent(app, LOCK, 1, false)).setup();
        idle();
        tapRow(screen.get(), screen.get().getString(R.string.dld_settings_turns));
        idle();
        // Recreated while the turns dialog is up, so the dialog and picker read next are the ones
        // restored in the new activity.
        screen.recreate();
        AlertDialog dialog = (AlertDialog) shownDialog(screen.get());
        for (Fragment shown : screen.get().getSupportFragmentManager().getFragments()) {
            // Moves the restored picker fragment's wheel from 1 to 2 turns, with arguments in the
            // order (picker, old value, new value).
            if (shown instanceof DLDTurnsPickerWheelDialogFragment) {
                ((DLDTurnsPickerWheelDialogFragment) shown).onValueChange(null, 1, 2);
            }
        }
        // Confirming must send the value picked after recreation; both the cache and the cloud
        // expect 2.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("turns pushed back", () -> ((IFeatureDoorLockTurns)
                app.getCache().getDevice(LOCK).getFunctionalChannels().get(1)).getDoorLockTurns() == 2);
        assertEquals(2, Cloud.state().at("/devices/" + LOCK + "/functionalChannels/1/doorLockTurns").asInt());
    }

    /** Discarding the edit of an existing lock period asks the list to put the period back. */
    @Test
    public void discardKeepsTheExistingLockPeriod() {
        // Opens the editor with an existing LockPeriod(8, 0), so discarding is expected to ask the
        // list to restore that period.
        EditLockPeriodActivity editor = Robolectric.buildActivity(EditLockPeriodActivity.class, EditLockPeriodActivity.newIntent(app,
                "Front door lock", new LockPeriod(8, 0), new ArrayList<>(), false)).setup().get();
        shadowOf(editor).clickMenuItem(R.id.action_discard_profile);
        assertEquals(LockProfilePeriodsFragment.RESULT_RESTORE_PERIOD, shadowOf(editor).getResultCode());
    }
}
