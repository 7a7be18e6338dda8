/*
 * Feeds data messages to the app's cloud messaging service and checks the notifications it posts.
 * receive does most of the work: it snapshots the notification manager's list, delivers the
 * message, takes the one new notification and returns the last intent behind its tap, the screen
 * that opens on top. setUp stores one access point, so pushes naming it are shown, while one
 * naming an unknown id posts nothing. Only the intrusion alarm test starts the cloud stub,
 * onboarded, and stops it itself, to check that the push changes the cached home.
 */
package de.eq3.pscc.android.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import de.eq3.cbcs.platform.api.dto.model.common.FunctionCategory;
import de.eq3.pscc.android.HMIPApplication;
import de.eq3.pscc.android.data.cache.settings.AccessPoint;
import de.eq3.pscc.android.data.engine.fcm.HmIPCloudMessagingService;
import de.eq3.pscc.android.data.model.homes.SecurityHome;
import de.eq3.pscc.android.feature.support.HomeChannels;
import de.eq3.pscc.android.testing.Cloud;
import de.eq3.pscc.android.ui.devices.overview.DeviceOverviewController;
import de.eq3.pscc.android.ui.settings.UserOverviewActivity;
import de.eq3.pscc.android.ui.simpleruleeditor.SimpleRuleEditorOverviewActivity;
import de.eq3.pscc.android.ui.tabbed_home.TabbedHomeActivity;

/** A push message becomes a notification whose tap opens the matching screen. */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

    /**
     * Registered in setUp and carried by every payload except the intrusion alarm and the
     * foreign-home one.
     */
    private static final String AP = "3014F711A00003C000005AB1";
    private HMIPApplication app;
    private HmIPCloudMessagingService service;

    @Before
    public void setUp() {
        app = (HMIPApplication) RuntimeEnvironment.getApplication();
        app.getSettings().setAccessPoint(new AccessPoint(AP, "Home", "", "client-1"));
        // create runs only onCreate; the tests then call onMessageReceived directly, so no
        // messaging backend is involved.
        service = Robolectric.buildService(HmIPCloudMessagingService.class).create().get();
    }

    @Test
    public void clientAddedPushOpensTheUserOverview() {
        Intent tap = receive("{\"notificationType\":\"CLIENT_ADDED\",\"primaryAccessPointId\":\"" + AP
                + "\",\"clientID\":\"c2\",\"clientName\":\"Anna's phone\",\"clientType\":\"APP\"}");
        // A CLIENT_ADDED push must open the user overview and carry the access point id in the
        // PUSH_SGTIN extra.
        assertEquals(UserOverviewActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(AP, tap.getStringExtra("PUSH_SGTIN"));
    }

    @Test
    public void eachTypeOpensItsScreenAndForeignHomesAreIgnored() {
        assertEquals(DeviceOverviewController.class.getName(), receive("{\"notificationType\":\"LOW_BATTERY\",\"primaryAccessPointId\":\""
                + AP + "\",\"deviceID\":\"d1\",\"deviceLabel\":\"Thermostat\",\"groupLabel\":\"Kitchen\"}").getComponent().getClassName());
        assertEquals(SimpleRuleEditorOverviewActivity.class.getName(), receive("{\"notificationType\":\"THROTTLED\",\"primaryAccessPointId\":\""
                + AP + "\",\"throttlingAspect\":\"CLOUDSERVER_RULEENGINE\"}").getComponent().getClassName());
        assertEquals(TabbedHomeActivity.class.getName(), receive("{\"notificationType\":\"JAM_DETECTION\",\"primaryAccessPointId\":\""
                + AP + "\"}").getComponent().getClassName());
        // receive asserts exactly one new notification, so the push for an id not in settings is
        // delivered directly and must leave the count unchanged.
        int shown = notifications().size();
        service.onMessageReceived(message("{\"notificationType\":\"JAM_DETECTION\",\"primaryAccessPointId\":\"3014F711A0000000000FFFFF\"}"));
        assertEquals(shown, notifications().size());
    }

    /** The home's first intrusion alarm, pushed while the app runs, shows the alarm as active. */
    @Test
    public void theFirstIntrusionAlarmMarksTheHomeAlarmActive() throws Exception {
        try {
            Cloud.startOnboarded(home -> { });
            // The message names the stub's own access point, so it applies to the home loaded from
            // the stub; the alarm time is now, in epoch milliseconds.
            receive("{\"notificationType\":\"INTRUSION_ALARM\",\"primaryAccessPointId\":\"" + Cloud.stub().accessPointId()
                    + "\",\"alarmEventTimestamp\":" + System.currentTimeMillis() + ",\"alarmEventDeviceChannel\":{\"deviceId\":"
                    + "\"3014F711A000000000000052\",\"channelIndex\":1},\"deviceLabel\":\"Motion detector\",\"groupName\":\"Hall\","
                    + "\"securityJournalEventType\":\"SENSOR_EVENT\"}");
            // Read from the cache right after receive returns, so the home must already be updated
            // by then.
            assertTrue(HomeChannels.getFunctionalHome(app.getCache().getHome(), FunctionCategory.SECURITY_AND_ALARM,
                    SecurityHome.class).isIntrusionAlarmActive());
        } finally {
            // This class has no @After, so finally stops the stub even when the assert fails.
            Cloud.stop();
        }
    }

    @Test
    public void securityModeChangeIsPostedOnItsOwnChannel() {
        // Before and after snapshots; removeAll leaves only what this message added.
        List<Notification> posted = notifications();
        service.onMessageReceived(message("{\"notificationType\":\"SECURITY_ACTIVATION\",\"primaryAccessPointId\":\"" + AP
                + "\",\"clientId\":\"c2\",\"securityZones\":{\"INTERNAL\":true,\"EXTERNAL\":true}}"));
        List<Notification> now = notifications();
        now.removeAll(posted);
        assertEquals(1, now.size());
        // Only the channel is asserted, not the tap target, which is why receive is not used here.
        assertEquals("hmip_security_activation", now.get(0).getChannelId());
    }

    /** Delivers the data message and returns the tap target of the notification it posted. */
    private Intent receive(String payload) {
        List<Notification> posted = notifications();
        service.onMessageReceived(message(payload));
        List<Notification> now = notifications();
        now.removeAll(posted);
        assertEquals(1, now.size());
        // getSavedIntents returns the intents behind the PendingIntent; for a back stack the last
        // one is the screen shown on top.
        Intent[] stack = shadowOf(now.get(0).contentIntent).getSavedIntents();
        return stack[stack.length - 1];
    }

    private static RemoteMessage message(String payload) {
        // Every message carries its JSON under the payload key plus a sound entry; the tests vary
        // only the payload.
        return new RemoteMessage.Builder("sender@fcm.googleapis.com").addData("payload", payload).addData("sound", "alarm").build();
    }

    private List<Notification> notifications() {
        // Copied into a new list so callers' removeAll never changes the shadow's own list and
        // each snapshot stays fixed.
        return new ArrayList<>(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications());
    }
}
