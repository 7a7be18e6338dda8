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
import de.eq3.pscc.android.ui.tabbed_home.TabbedHomeActivity;
import de.eq3.pscc.android.ui.tabbed_home.home.messages.HomeMessage;
import de.eq3.pscc.android.ui.tabbed_home.home.messages.MessageActionEvent;

@RunWith(RobolectricTestRunner.class)
public class AlarmAcknowledgeTest extends RoomTestBase {

    @Override
    void editHome(ObjectNode home) {
        home.with("home").with("functionalHomes").with("SECURITY_AND_ALARM").put("safetyAlarmActive", true);
    }

    @Test
    public void acknowledgesTheSafetyAlarm() {
        HMIPApplication.openHomeScreen(app);
        FragmentActivity home = Robolectric.buildActivity(TabbedHomeActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        Cloud.waitFor("idle", () -> true);
        EventBus.getDefault().post(new MessageActionEvent(HomeMessage.HomeMessageType.SAFETY_ALARM)); // the alarm card's tap
        Cloud.waitFor("alarm dialog", () -> home.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof SafetyAlarmDialog));
        AlertDialog dialog = (AlertDialog) ((DialogFragment) home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SafetyAlarmDialog).findFirst().get()).getDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitState("acknowledged", s -> !s.at("/home/functionalHomes/SECURITY_AND_ALARM/safetyAlarmActive").asBoolean());
    }
}
