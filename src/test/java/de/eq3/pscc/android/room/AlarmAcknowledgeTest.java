/*
 * Drives the home screen through acknowledging two alarms at once and checks the cloud state after
 * each step. editHome gives the sample home an active safety alarm, an intrusion alarm raised by a
 * sensor channel, and one active group. The test opens the home screen, confirms the safety dialog
 * and waits for its flag to clear. Only then does it confirm the security dialog and wait for the
 * group and both alarm flags to drop. confirm posts the card tap on the default EventBus, waits
 * for the dialog fragment of the given class and presses its positive button.
 */
package de.eq3.pscc.android.room;

import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.fasterxml.jackson.databind.node.ObjectNode;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import de.eq3.pscc.android.HMIPApplication;
import de.eq3.pscc.android.testing.Cloud;
import de.eq3.pscc.android.ui.home.security.SafetyAlarmDialog;
import de.eq3.pscc.android.ui.home.security.SecurityAlarmDialog;
import de.eq3.pscc.android.ui.tabbed_home.TabbedHomeActivity;
import de.eq3.pscc.android.ui.tabbed_home.home.messages.HomeMessage;
import de.eq3.pscc.android.ui.tabbed_home.home.messages.MessageActionEvent;

@RunWith(RobolectricTestRunner.class)
public class AlarmAcknowledgeTest extends RoomTestBase {

    /**
     * JSON pointer prefix ending in a slash, so SECURITY + "alarmActive" gives
     * "/home/functionalHomes/SECURITY_AND_ALARM/alarmActive".
     */
    private static final String SECURITY = "/home/functionalHomes/SECURITY_AND_ALARM/";

    /** A safety alarm, and an intrusion alarm of the motion detector in the armed internal zone. */
    @Override
    void editHome(ObjectNode home) {
        // Each put returns the same SECURITY_AND_ALARM node, so every flag lands there; putObject
        // then moves to the new device channel object, which gets only deviceId and channelIndex.
        home.with("home").with("functionalHomes").with("SECURITY_AND_ALARM").put("safetyAlarmActive", true)
                .put("alarmActive", true).put("intrusionAlarmActive", true).put("intrusionAlarmEventTimestamp", System.currentTimeMillis())
                .put("intrusionAlarmSecurityJournalEntryType", "SENSOR_EVENT").putObject("intrusionAlarmEventDeviceChannel")
                .put("deviceId", "3014F711A000000000000052").put("channelIndex", 1);
        // This group starts active; the last wait expects confirming the intrusion alarm to set it
        // false.
        home.with("groups").with("00000000-0000-4000-8000-000000000501").put("active", true);
    }

    /** The safety alarm is acknowledged; confirming the intrusion alarm disarms, which ends that alarm. */
    @Test
    public void acknowledgesTheSafetyAlarmAndDisarmsOnTheIntrusionAlarm() {
        HMIPApplication.openHomeScreen(app);
        // Built from the intent that openHomeScreen started on the application.
        FragmentActivity home = Robolectric.buildActivity(TabbedHomeActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // The condition is true at once, so this wait ends on its first check.
        Cloud.waitFor("idle", () -> true);
        confirm(home, SafetyAlarmDialog.class, HomeMessage.HomeMessageType.SAFETY_ALARM);
        // The security dialog is asked for only after the safety flag has cleared in the state.
        waitState("acknowledged", s -> !s.at(SECURITY + "safetyAlarmActive").asBoolean());
        confirm(home, SecurityAlarmDialog.class, HomeMessage.HomeMessageType.SECURITY_ALARM);
        waitState("disarmed, alarm over", s -> !s.at("/groups/00000000-0000-4000-8000-000000000501/active").asBoolean()
                && !s.at(SECURITY + "alarmActive").asBoolean() && !s.at(SECURITY + "intrusionAlarmActive").asBoolean());
    }

    /** Taps the alarm card and confirms the alarm's dialog. */
    private static void confirm(FragmentActivity home, Class<? extends DialogFragment> kind, HomeMessage.HomeMessageType card) {
        EventBus.getDefault().post(new MessageActionEvent(card)); // the alarm card's tap
        // Polls until a fragment of the requested class is attached; the cast below relies on that
        // fragment's dialog being an AlertDialog.
        Cloud.waitFor("alarm dialog", () -> home.getSupportFragmentManager().getFragments().stream().anyMatch(kind::isInstance));
        AlertDialog dialog = (AlertDialog) ((DialogFragment) home.getSupportFragmentManager().getFragments().stream()
                .filter(kind::isInstance).findFirst().get()).getDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }
}
