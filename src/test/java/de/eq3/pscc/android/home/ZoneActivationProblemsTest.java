/*
 * Checks how the outer security zone arms while one of its window contacts is open and sabotaged.
 * editHome puts both faults into the home before it loads. One test sets the mode that requires
 * all devices to be valid and follows the problem dialog to the device hints; another arms with
 * the home's own mode and reaches the ignored-devices list through a cloud message's notification.
 * The third builds the hints screen from problems parsed from JSON, without the home screen.
 */
package de.eq3.pscc.android.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.firebase.messaging.RemoteMessage;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import de.eq3.cbcs.platform.api.dto.model.common.ActivationCondition;
import de.eq3.cbcs.platform.api.dto.model.common.FunctionCategory;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.data.engine.fcm.HmIPCloudMessagingService;
import de.eq3.pscc.android.data.model.common.security.SecurityActivationProblemNotification;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.data.model.groups.SecurityZone;
import de.eq3.pscc.android.data.model.homes.SecurityHome;
import de.eq3.pscc.android.deserializer.JsonMapperConfig;
import de.eq3.pscc.android.feature.support.HomeChannels;
import de.eq3.pscc.android.testing.Cloud;
import de.eq3.pscc.android.ui.SecurityZoneIgnoredDevicesOverviewActivity;
import de.eq3.pscc.android.ui.home.security.CriticalActivationProblemDialog;
import de.eq3.pscc.android.ui.home.security.SecurityZoneActivationProblemHintsActivity;
import de.eq3.pscc.android.ui.tabbed_home.TabbedHomeActivity;
import de.eq3.pscc.android.ui.tabbed_home.home.HomeFragmentSupport.ModeUpdate;
import de.eq3.pscc.android.ui.tabbed_home.home.HomeFragmentSupport.PresenceMode;

/** Zone activation with a window of the outer zone open and its contact sabotaged. */
@RunWith(RobolectricTestRunner.class)
public class ZoneActivationProblemsTest extends HomeTestBase {

    private static final String CONTACT = "3014F711A000000000000051";
    private static final String AP = "3014F711A00003C000005AB1";
    private static final String EXTERNAL = "00000000-0000-4000-8000-000000000502";
    private static final String LOCK = "3014F711A000000000000041";

    @Override
    void editHome(ObjectNode home) {
        // Channel 1 carries the window state and channel 0 the sabotage flag, both on the same
        // contact device.
        ObjectNode channels = home.with("devices").with(CONTACT).with("functionalChannels");
        channels.with("1").put("windowState", "OPEN");
        channels.with("0").put("sabotage", true);
    }

    @Test
    public void withoutIgnoreListTheZoneStaysOffAndTheProblemsAreShown() throws Exception {
        // The mode is set by another client before the home opens, so the app gets it from the
        // cloud.
        Cloud.post("/hmip/home/security/setZoneActivationMode", Cloud.otherClient(),
                "{\"securityZoneActivationMode\":\"ACTIVATION_IF_ALL_IN_VALID_STATE\"}");
        TabbedHomeActivity home = openHome();
        // Presence is changed only once the cache holds the new mode, so arming is asked under
        // that rule.
        Cloud.waitFor("mode pushed", () -> HomeChannels.getFunctionalHome(app.getCache().getHome(), FunctionCategory.SECURITY_AND_ALARM,
                SecurityHome.class).getSecurityZoneActivationMode() == ActivationCondition.ACTIVATION_IF_ALL_IN_VALID_STATE);
        // EXTERNAL asks to arm the outer zone; with the contact's faults the critical problem
        // dialog appears instead.
        EventBus.getDefault().post(new ModeUpdate(PresenceMode.EXTERNAL));
        Cloud.waitFor("problem dialog", () -> dialog(home) != null);
        ((AlertDialog) dialog(home).getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Cloud.waitFor("hints", () -> shadowOf(app).peekNextStartedActivity() != null);
        RecyclerView rows = next().findViewById(R.id.activity_sec_hints_dev_list);
        // The list is measured and laid out by hand at 480 by 1600 px so RecyclerView creates its
        // rows before texts reads them.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 1600);
        assertTrue(texts(rows).contains("Window contact"));
        // The second row opens its device's hints, which must include the sabotage text.
        rows.getChildAt(1).findViewById(R.id.row).performClick();
        assertTrue(texts(next().findViewById(R.id.device_hint_list)).contains(app.getString(R.string.sabotage)));
        // The zone must still be off in the cloud.
        waitState("not armed", s -> !s.at("/groups/" + EXTERNAL + "/active").asBoolean());
    }

    @Test
    public void withIgnoreListTheZoneIsArmedAndTheWindowIgnored() {
        // No mode is set here, so the home's own mode applies; arming then succeeds and the
        // contact lands on the zone's ignorable channels.
        openHome();
        EventBus.getDefault().post(new ModeUpdate(PresenceMode.EXTERNAL));
        waitState("armed", s -> s.at("/groups/" + EXTERNAL + "/active").asBoolean());
        // The cache must show at least one ignorable channel before the message is handled.
        Cloud.waitFor("ignored", () -> !((SecurityZone) app.getCache().getGroup(EXTERNAL)).getIgnorableDeviceChannels().isEmpty());

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The service is built and given a remote message by hand; its payload puts AP in
        // primaryAccessPointId and marks activation of the EXTERNAL zone with ignored devices.
        Robolectric.buildService(HmIPCloudMessagingService.class).create().get().onMessageReceived(
                new RemoteMessage.Builder("fcm").addData("payload", "{\"notificationType\":\"SECURITY_ACTIVATION\","
                        + "\"primaryAccessPointId\":\"" + AP + "\",\"activationWithIgnoredDevices\":true,\"securityZones\":{\"EXTERNAL\":true}}").build());
        // Takes the first posted notification's content intent; the last of its saved intents is
        // the one a tap starts, which opens the ignored devices overview.
        Intent[] tap = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntents();
        SecurityZoneIgnoredDevicesOverviewActivity ignored = Robolectric
                .buildActivity(SecurityZoneIgnoredDevicesOverviewActivity.class, tap[tap.length - 1]).setup().get();
        // More than one item is awaited because the contact is read at position 1.
        Cloud.waitFor("list", () -> ((ListView) ignored.findViewById(R.id.activity_seczone_ignored_devs_list)).getCount() > 1);
        assertEquals(CONTACT, ((FunctionalChannel) ((ListView) ignored.findViewById(R.id.activity_seczone_ignored_devs_list))
                .getItemAtPosition(1)).getDeviceId());
    }

    /** A door lock whose state is unknown shows the hint icon, and its row opens that hint. */
    @Test
    public void unknownDoorLockStateShowsAndOpensItsHint() throws Exception {
        // Problems are keyed by device id and channel index joined by a colon, each with a list of
        // problem names; here channel 1 of LOCK has DOOR_LOCK_UNKNOWN.
        SecurityActivationProblemNotification problems = JsonMapperConfig.mapper.readValue("{\"channelActivationProblems\":{\""
                + LOCK + ":1\":[\"DOOR_LOCK_UNKNOWN\"]}}", SecurityActivationProblemNotification.class);
        SecurityZoneActivationProblemHintsActivity hints = Robolectric.buildActivity(SecurityZoneActivationProblemHintsActivity.class,
                SecurityZoneActivationProblemHintsActivity.createIntent(app, problems)).setup().get();
        // A frame lays out the list so getChildAt finds its rows.
        Cloud.frame(hints);
        View row = ((RecyclerView) hints.findViewById(R.id.activity_sec_hints_dev_list)).getChildAt(1);
        assertEquals(View.VISIBLE, row.findViewById(R.id.roomDetailsIconDeviceHint).getVisibility());
        row.findViewById(R.id.row).performClick();
        // Opening the row shows the no_status_info text in the device's hint list.
        assertTrue(texts(next().findViewById(R.id.device_hint_list)).contains(app.getString(R.string.no_status_info)));
    }

    /**
     * Returns the first CriticalActivationProblemDialog among the home's fragments, or null while
     * none is added, so the wait's condition is a plain null check.
     */
    private static DialogFragment dialog(TabbedHomeActivity home) {
        return (DialogFragment) home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CriticalActivationProblemDialog).findFirst().orElse(null);
    }
}
