/*
 * Turns incoming push notifications into Android system notifications. For safety and intrusion
 * alarms it also writes the alarm state into the application's cached home, and throttling pushes
 * also show an in-app toast. The public handle method drops a push unless it has a type, the
 * application is an HMIPApplication and its primary access point is configured; it then dispatches
 * by type to a typed handle overload. Each overload builds title, text and tap intent and calls
 * showNotification. That method adds the access point label, picks sound and colour by type, and
 * posts through the type's channel on API 26 and later or builds the notification directly on
 * older versions.
 */
package de.eq3.pscc.android.data.engine.fcm;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.res.ResourcesCompat;

import de.eq3.cbcs.platform.api.dto.model.AccessPointUpdateStatus;
import de.eq3.cbcs.platform.api.dto.model.CloudService;
import de.eq3.cbcs.platform.api.dto.model.ClientType;
import de.eq3.cbcs.platform.api.dto.model.common.FunctionCategory;
import de.eq3.cbcs.platform.api.dto.model.journal.SecurityJournalEventType;
import de.eq3.cbcs.platform.api.dto.push.notification.IHeatingFailureAlertPushNotification;
import de.eq3.cbcs.platform.api.dto.push.notification.IHumidityWarningPushNotification;
import de.eq3.cbcs.platform.api.dto.push.notification.NotificationType;
import de.eq3.pscc.android.HMIPApplication;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.toast.AlertAction;
import de.eq3.pscc.android.boilerplate.toast.ToastFactory;
import de.eq3.pscc.android.data.cache.settings.AccessPoint;
import de.eq3.pscc.android.data.model.common.Origin;
import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;
import de.eq3.pscc.android.data.model.homes.SecurityHome;
import de.eq3.pscc.android.data.model.push_notifications.AccessPointUpdatePushNotification;
import de.eq3.pscc.android.data.model.push_notifications.AccessViolationPushNotification;
import de.eq3.pscc.android.data.model.push_notifications.AutomationPushNotification;
import de.eq3.pscc.android.data.model.push_notifications.ClientAddedPushNotification;
import de.eq3.pscc.android.data.model.push_notifications.GenericTextPushNotification;
import de.eq3.pscc.android.data.model.push_notifications.HeatingAlertFailurePushNotification;
import de.eq3.pscc.android.data.model.push_notifications.HumidityWarningPushNotification;
import de.eq3.pscc.android.data.model.push_notifications.IntrusionAlarmPushNotification;
import de.eq3.pscc.android.data.model.push_notifications.JamDetectionPushNotification;
import de.eq3.pscc.android.data.model.push_notifications.LowBatPushNotification;
import de.eq3.pscc.android.data.model.push_notifications.MaintenancePushNotification;
import de.eq3.pscc.android.data.model.push_notifications.OpenDoorNotificationPushNotification;
import de.eq3.pscc.android.data.model.push_notifications.PushNotification;
import de.eq3.pscc.android.data.model.push_notifications.SafetyAlarmPushNotification;
import de.eq3.pscc.android.data.model.push_notifications.SecurityActivationNotPossiblePushNotification;
import de.eq3.pscc.android.data.model.push_notifications.SecurityZoneActivationPushNotification;
import de.eq3.pscc.android.data.model.push_notifications.ThrottledPushNotification;
import de.eq3.pscc.android.feature.support.HomeChannels;
import de.eq3.pscc.android.helper.DateFormats;
import de.eq3.pscc.android.settings.SettingsFactory;
import de.eq3.pscc.android.ui.SecurityZoneIgnoredDevicesOverviewActivity;
import de.eq3.pscc.android.ui.devices.overview.DeviceOverviewController;
import de.eq3.pscc.android.ui.home.security.SecurityZoneActivationProblemHintsActivity;
import de.eq3.pscc.android.ui.settings.UserOverviewActivity;
import de.eq3.pscc.android.ui.simpleruleeditor.SimpleRuleEditorOverviewActivity;
import de.eq3.pscc.android.ui.tabbed_home.TabbedHomeActivity;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * All members are static and TAG is the only field, so calls share state only through the
 * HMIPApplication passed in: its settings, engine and cache.
 */
public class PushNotificationHandler {

    private static final String TAG = "PushNotificationHandler";

    /**
     * Only safety and intrusion alarms make the dispatcher switch the running engine to the access
     * point the push belongs to; every other type is shown without touching the current
     * installation.
     */
    private static boolean alwaysChangeInstallationForThisPushType(NotificationType notificationType) {
        switch (notificationType) {
            case SAFETY_ALARM:
            case INTRUSION_ALARM:
                return true;
        }
        return false;
    }

    /**
     * Parses a server timestamp with DATE_TIME_FORMAT and reformats it as a long, localised date.
     * Any exception, such as a failed parse or a null input, returns the input unchanged, so the
     * maintenance text shows the raw server value instead of failing.
     */
    private static String convertServerDateToUserDate(Context context, String dateStr) {
        try {
            return DateFormats.formatDateLong(context, DateFormats.DATE_TIME_FORMAT.parse(dateStr).getTime());
        } catch (Exception e) {
            return dateStr;
        }
    }

    /**
     * Tap target for most notifications: the tabbed home for the given access point sgtin.
     * NEW_TASK together with CLEAR_TASK starts the activity in a fresh task, removing whatever
     * activities that task held before.
     */
    private static Intent getIntentForHome(Context context, String sgtin) {
        Intent intent = TabbedHomeActivity.createIntent(context, sgtin);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    /**
     * Returns a colour resource id, not a colour value, which callers resolve. Safety alarm,
     * activation-not-possible and intrusion alarm map to the error colour and every other type to
     * the primary colour.
     */
    private static int getLightColorFor(NotificationType notificationType) {
        switch (notificationType) {
            case SAFETY_ALARM:
            case SECURITY_ACTIVATION_NOT_POSSIBLE:
            case INTRUSION_ALARM:
                return R.color.error;
            default:
                return R.color.primary;
        }
    }

    /**
     * Resolves a sound name to a URI in two steps. First the name is normalised to a raw resource
     * name, e.g. 'Alarm Bell' becomes 'alarm_bell', and looked up among this package's raw
     * resources; a match gives an android.resource URI built from the package name and resource
     * id. With no match, the system ringtones of all types are read and matched by the name as
     * given. Returns null for a null name or when nothing is found, and the caller then falls back
     * to the default sound.
     */
    public static Uri getSoundFromSystem(String resourceName, Context context) {
        if (resourceName == null || resourceName == "") {
            return null;
        }
        String rawResourceName = resourceName.replace(" ", "_").toLowerCase();
        // getIdentifier returns 0 when no raw resource of that name exists, which selects the
        // ringtone search in the else branch.
        int resId = context.getResources().getIdentifier(rawResourceName, "raw", context.getPackageName());
        Uri soundUri = null;
        if (resId != 0) {
            try {
                soundUri = Uri.parse("android.resource://" + context.getApplicationContext().getPackageName() + "/" + resId);
            } catch (NullPointerException e) {
                Log.e(TAG, "could not parse URI,  will play default sound");
            }
        } else {
            try {
                // Maps each ringtone title to its cursor URI plus '/' plus the row id; when two
                // ringtones share a title the row read last wins, since put overwrites.
                Map<String, String> notifications = new HashMap<String, String>();
                RingtoneManager manager = new RingtoneManager(context);
                manager.setType(RingtoneManager.TYPE_ALL);
                Cursor cursor = manager.getCursor();
                // The loop stops once moveToNext returns false after the last row; the cursor is
                // closed before the lookup.
                while (!cursor.isAfterLast() && cursor.moveToNext()) {
                    String id = cursor.getString(RingtoneManager.ID_COLUMN_INDEX);
                    String uri = cursor.getString(RingtoneManager.URI_COLUMN_INDEX);
                    String title = cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX);
                    notifications.put(title, uri + "/" + id);
                }
                cursor.close();
                // system sounds are looked up by their unmodified title
                soundUri = Uri.parse(notifications.get(resourceName));
            } catch (NullPointerException e) {
                // A title with no entry makes get return null, and parsing that null throws; the
                // exception is logged and soundUri stays null, so the default sound is used.
                Log.e(TAG, "could not parse URI,  will play default sound");
            }
        }
        return soundUri;
    }

    /**
     * Returns the timezone label for the maintenance text, or an empty string when the label is
     * null or empty, so the format argument is never null.
     */
    private static String getTimezoneString(MaintenancePushNotification maintenancePushNotification) {
        String timezoneString = "";
        if (maintenancePushNotification.getTimezoneLabel() != null && !maintenancePushNotification.getTimezoneLabel().isEmpty()) {
            timezoneString = maintenancePushNotification.getTimezoneLabel();
        }
        return timezoneString;
    }

    /**
     * Keeps the low 32 bits of the current time in milliseconds, so the value can be negative and
     * two calls within the same millisecond return the same id.
     */
    private static int getUniqueNotificationId() {
        return (int) System.currentTimeMillis();
    }

    /**
     * Entry point. The push is dropped without logging when it or its type is null, when
     * application is not an HMIPApplication, when the primary access point id is null or empty, or
     * when no configured access point has that sgtin. Types without a case in the switch are
     * ignored as well. soundOption reaches only the safety and intrusion alarm handlers.
     */
    public static void handle(Context context, PushNotification pushNotification, String soundOption, Application application) {
        if (pushNotification != null && pushNotification.getNotificationType() != null) {

            HMIPApplication app = null;

            // Every typed handler needs the application's settings and engine, so a different
            // Application subclass stops processing here.
            if (application instanceof HMIPApplication) {
                app = (HMIPApplication) application;
            }

            if (app == null) {
                return;
            }

            // filter push notifications which AccessPoints are not available
            String primaryAccessPointId = pushNotification.getPrimaryAccessPointId();
            // The dispatch below sits inside this check, so a push without a primary access point
            // id never reaches any handler.
            if(primaryAccessPointId != null && !primaryAccessPointId.isEmpty()) {
                boolean found = false;
                // Linear search by sgtin over the configured access points; a push for an access
                // point no longer in the settings ends at the check that follows.
                for (AccessPoint s : app.getSettings().getAccessPoints().values()) {
                    if(primaryAccessPointId.equals(s.getSgtin())) {
                        found = true;
                        break;
                    }
                }

                if(! found) {
                    return;
                }

                // for safety and intrusion alarm push notifications, we will change the installation to show the right one.
                if (PushNotificationHandler.alwaysChangeInstallationForThisPushType(pushNotification.getNotificationType())) {
                    // Switches only when the push's access point differs from the current
                    // installation id and the access point map has an entry under that id. The
                    // engine is stopped, restartEngine gets settings created for that access
                    // point, the cache container is reset and the engine started, so the alarm
                    // handlers below read and write the home of the alarm's own installation.
                    if(! app.getSettings().getInstallationId().equals(primaryAccessPointId) &&
                            app.getSettings().getAccessPoints().get(primaryAccessPointId) != null) {
                        app.getEngine().stop();
                        app.restartEngine(SettingsFactory.createSettings(app, primaryAccessPointId));
                        app.getEngine().getCache().resetContainer();
                        app.getEngine().start();
                    }
                }

                // Each case casts to the concrete push class for the type and calls the matching
                // overload, so a push object whose class does not fit its type throws
                // ClassCastException here. The security activation case also passes this
                // installation's client id, used to suppress changes made from this client.
                switch (pushNotification.getNotificationType()) {
                    case LOW_BATTERY:
                        handle(context, (LowBatPushNotification) pushNotification, app);
                        break;
                    case CLIENT_ADDED:
                        handle(context, (ClientAddedPushNotification) pushNotification, app);
                        break;
                    case MAINTENANCE:
                        handle(context, (MaintenancePushNotification) pushNotification, app);
                        break;
                    case GENERIC_TEXT:
                        handle(context, (GenericTextPushNotification) pushNotification, app);
                        break;
                    case SAFETY_ALARM:
                        handle(context, (SafetyAlarmPushNotification) pushNotification, soundOption, app);
                        break;
                    case SECURITY_ACTIVATION:
                        handle(context, (SecurityZoneActivationPushNotification) pushNotification, app.getSettings().getClientId(), app);
                        break;
                    case SECURITY_ACTIVATION_NOT_POSSIBLE:
                        handle(context, (SecurityActivationNotPossiblePushNotification) pushNotification, app);
                        break;
                    case JAM_DETECTION:
                        handle(context, (JamDetectionPushNotification) pushNotification, app);
                        break;
                    case HUMIDITY_WARNING:
                        handle(context, (HumidityWarningPushNotification) pushNotification, app);
                        break;
                    case HEATING_FAILURE_ALERT:
                        handle(context, (HeatingAlertFailurePushNotification) pushNotification, app);
                        break;
                    case INTRUSION_ALARM:
                        handle(context, (IntrusionAlarmPushNotification) pushNotification, soundOption, app);
                        break;
                    case ACCESS_POINT_UPDATE:
                        handle(context, (AccessPointUpdatePushNotification) pushNotification, app);
                        break;
                    case ACCESS_VIOLATION:
                        handle(context, (AccessViolationPushNotification) pushNotification, app);
                        break;
                    case AUTOMATION:
                        handle(context, (AutomationPushNotification) pushNotification, app);
                        break;
                    case OPEN_DOOR_NOTIFICATION:
                        handle(context, (OpenDoorNotificationPushNotification) pushNotification, app);
                        break;
                    case THROTTLED:
                        handle(context, (ThrottledPushNotification) pushNotification, app);
                        break;
                }
            }

        }
    }

    /**
     * Builds and posts a notification on API 26 and later. Priority and LED colour come from the
     * channel found for the type, so the user's channel settings apply. Nothing is posted when the
     * system returns no notification manager or the channel is not found. Alarm types get the
     * alarm category, maximum priority and the channel's own sound; other types use the default
     * sound.
     */
    private static void handleNotificationWithChannel(Context context, NotificationType notificationType,
                                                      int notificationId, String tag, String title, String text,
                                                      String soundResourceName, boolean useAlarmSound, boolean onlyAlertSingle,
                                                      int lightColorRes, Intent intent,
                                                      Class<? extends Activity> backActivityClass, HMIPApplication app) {
        // getSystemService can return null, and the method then returns before building anything.
        final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            return;
        }

        // get this notification channels id
        String channelId = NotificationChannelsService.getIdFor(notificationType, context);

        // check if notification channel exists and read system settings for the channel
        final NotificationChannel notificationChannel = NotificationChannelsService.getChannelForPrefix(channelId,
                notificationManager, context);
        if (notificationChannel == null) {
            return;
        }

        // The accent colour here is always the primary colour, while the pre-channel path uses the
        // type's colour.
        final int color = ResourcesCompat.getColor(context.getResources(), R.color.primary, context.getTheme());
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, notificationChannel.getId());
        builder.setContentTitle(title);
        builder.setContentText(text);
        builder.setSmallIcon(R.drawable.ic_app_homematic_padding);
        final NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(text);
        builder.setStyle(bigTextStyle);
        builder.setOnlyAlertOnce(onlyAlertSingle);
        builder.setColor(color);
        // Channel importance is passed as the compat priority; for alarm types it is overridden
        // just below with PRIORITY_MAX.
        builder.setPriority(notificationChannel.getImportance());
        // The LED blinks in the channel's light colour, 1000 ms on and 300 ms off.
        builder.setLights(notificationChannel.getLightColor(), 1000, 300);

        if(useAlarmSound){
            builder.setCategory(Notification.CATEGORY_ALARM);
            builder.setPriority(NotificationCompat.PRIORITY_MAX);
            builder.setSound(notificationChannel.getSound());
        }else{
            builder.setDefaults(Notification.DEFAULT_SOUND);
        }

        // Tapping opens intent on top of the parent activities declared for backActivityClass, so
        // Back walks up that parent chain. A null intent gives a notification with no tap action.
        if (intent != null) {
            final TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            stackBuilder.addParentStack(backActivityClass);
            stackBuilder.addNextIntent(intent);
            final PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(resultPendingIntent);
        }

        // Tag and id together identify the notification: a later post with the same type name and
        // id replaces the earlier one, while pushes with time-based ids appear side by side.
        notificationManager.notify(tag, notificationId, builder.build());
    }

    /**
     * Pre-API-26 path: builds the notification without a channel, with accent and LED colour from
     * colorId and sound resolved from soundResourceName.
     */
    private static void handleNotificationWithoutChannel(Context context, int notificationId, String tag, String title,
                                                         String text, String soundResourceName, boolean useAlarmSound,
                                                         boolean onlyAlertSingle, int colorId, Intent intent,
                                                         Class<? extends Activity> backActivityClass) {
        // colorId is the resource chosen by getLightColorFor, so alarm types get the error colour
        // as accent.
        final int color = ResourcesCompat.getColor(context.getResources(), colorId, context.getTheme());
        // Before API 26 notification channels do not exist, so the empty channel id has no effect
        // there.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "");
        builder.setSmallIcon(R.drawable.ic_app_homematic_padding);
        builder.setColor(color);

        builder.setContentTitle(title);
        builder.setOnlyAlertOnce(onlyAlertSingle);

        // Alarm types try the named sound first, such as a soundOption matching a raw resource or
        // a ringtone title, and fall back to the default sound when getSoundFromSystem returns
        // null; they get PRIORITY_HIGH, other types the default sound with PRIORITY_DEFAULT.
        if(useAlarmSound){
            Uri soundUri = getSoundFromSystem(soundResourceName, context);
            if(soundUri != null){
                builder.setSound(soundUri);
            }else{
                builder.setDefaults(Notification.DEFAULT_SOUND);
            }
            builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        }else{
            builder.setDefaults(Notification.DEFAULT_SOUND);
            builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        }


        // The text is placed only as expanded big text, and only when it is non-empty.
        if (text != null && text.length() > 0) {
            final NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.bigText(text);
            builder.setStyle(bigTextStyle);
        }
        // The LED uses the type's colour, 300 ms on and 100 ms off.
        builder.setLights(color, 300, 100);

        if (intent != null) {
            final TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            stackBuilder.addParentStack(backActivityClass);
            stackBuilder.addNextIntent(intent);
            final PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(resultPendingIntent);
        }
        // Posted through NotificationManagerCompat with the same tag and id rule as the channel
        // path.
        NotificationManagerCompat.from(context).notify(tag, notificationId, builder.build());
    }

    /**
     * Prefixes the title with the label of the push's access point when more than one access point
     * is configured, e.g. label 'Home' and title 'Low battery' give 'Home: Low battery'. With a
     * single access point, a missing entry or a null label the title is returned unchanged.
     */
    private static String modifyTitleText(String title, HMIPApplication app, PushNotification pushNotification) {
        if (app != null && app.getSettings().getAccessPoints().size() > 1) {
            //Title only needs changing if the user has access points besides his currently selected
            if (pushNotification != null && pushNotification.getPrimaryAccessPointId() != null) {
                // Looked up by map key, whereas the dispatcher matched by sgtin over the values; a
                // null entry leaves the title as it is.
                AccessPoint sapc = app.getSettings().getAccessPoints().get(pushNotification.getPrimaryAccessPointId());
                if(sapc != null && sapc.getLabel() != null) {
                    title = sapc.getLabel() + ": " + title;
                }
            }
        }
        return title;
    }

    /**
     * Short form for handlers that need no sound option: forwards with a null soundOption and
     * neededLater set to false.
     */
    private static void showNotification(Context context, Class<? extends PushNotification> classType,
                                          String title,
                                          String text, Intent intent, Class<? extends Activity> backActivity,
                                          int notificationId, boolean changeOnlyOnce, PushNotification pushNotification, HMIPApplication app) {
        PushNotificationHandler.showNotification(context, classType, title, text, null, intent, backActivity,
                notificationId, false, changeOnlyOnce, pushNotification, app);
    }

    /**
     * Posts to the main looper so the toast is built and shown on the UI thread whatever thread
     * the push arrives on. Only the throttling handler calls this.
     */
    private static void showToastMessage(final HMIPApplication app, final String titleText, final String contentText) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AlertAction alertAction = new AlertAction(titleText, contentText);
                app.getBoilerplateHelper().show(ToastFactory.genericToast(titleText, alertAction));
            }
        });
    }

    /**
     * Same three types as the error colour; in both posting paths these get alarm sound handling
     * and raised priority.
     */
    private static boolean useAlarmSoundFor(NotificationType notificationType){
        switch (notificationType){
            case SAFETY_ALARM:
            case SECURITY_ACTIVATION_NOT_POSSIBLE:
            case INTRUSION_ALARM:
                return true;
        }
        return false;
    }

    /**
     * Common path for every typed handler. The notification type name becomes the tag, so ids only
     * collide within one type; the title gets the access point prefix, and the type selects alarm
     * sound and colour. API 26 and later go through the type's channel, older versions build the
     * notification directly.
     */
    private static void showNotification(Context context, Class<? extends PushNotification> classType, String title,
                                         String text, String soundOption, Intent intent, Class<? extends Activity> backActivityClass,
                                         int notificationId, boolean neededLater, boolean changeOnlyOnce,
                                         PushNotification pushNotification, HMIPApplication app) {

        // A null push returns here, before getNotificationType would be read.
        if (pushNotification == null) {
            return;
        }
        NotificationType notificationType = pushNotification.getNotificationType();
        String tag = notificationType.name();
        // The prefix is added before branching, so both posting paths show the labelled title.
        title = modifyTitleText(title, app, pushNotification);
        boolean useAlarmSound = useAlarmSoundFor(notificationType);
        int colorId = getLightColorFor(notificationType);

        // Notification channels exist from API 26 (O) on, which decides which builder path is
        // used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            handleNotificationWithChannel(context, notificationType, notificationId, tag, title, text, soundOption,
                    useAlarmSound, changeOnlyOnce, colorId, intent, backActivityClass, app);
        } else {
            handleNotificationWithoutChannel(context, notificationId, tag, title, text, soundOption,
                    useAlarmSound, changeOnlyOnce, colorId, intent, backActivityClass);
        }
    }

    /**
     * Jam detection: fixed title and text from resources, opens the home of the push's access
     * point, and takes a new time-based id each time, so repeated pushes appear side by side.
     */
    private static void handle(Context context, JamDetectionPushNotification pushNotification, HMIPApplication app) {
        PushNotificationHandler.showNotification(context, JamDetectionPushNotification.class,
                context.getString(R.string.push_notification_jam_detection_title),
                context.getString(R.string.push_notification_jam_detection_text), null,
                getIntentForHome(context, pushNotification.getPrimaryAccessPointId()),
                TabbedHomeActivity.class, getUniqueNotificationId(), true, true, pushNotification, app);
    }

    /**
     * Tapping opens the activation problem hints built from this push and its access point; Back
     * leads up to that activity's declared parents.
     */
    private static void handle(Context context, SecurityActivationNotPossiblePushNotification pushNotification, HMIPApplication app) {
        PushNotificationHandler.showNotification(context, SecurityActivationNotPossiblePushNotification.class,
                context.getString(R.string.push_notification_activation_not_possible_title),
                context.getString(R.string.push_notification_activation_not_possible_text), null,
                SecurityZoneActivationProblemHintsActivity.createIntentWithSgtin(context,
                        pushNotification, pushNotification.getPrimaryAccessPointId()),
                SecurityZoneActivationProblemHintsActivity.class,
                getUniqueNotificationId(), true, true, pushNotification, app);
    }

    /**
     * Needs device id, device label and group label, otherwise the push is only logged. The id is
     * the device id's hash, so with the shared LOW_BATTERY tag a newer push for the same device
     * replaces the older notification: two pushes for one device leave one notification, two
     * devices leave two.
     */
    private static void handle(Context context, LowBatPushNotification pushNotification, HMIPApplication app) {
        String deviceId = pushNotification.getDeviceID();
        String deviceLabel = pushNotification.getDeviceLabel();
        String groupLabel = pushNotification.getGroupLabel();

        if (deviceId != null && deviceLabel != null && groupLabel != null) {
            String title = context.getString(R.string.push_notification_low_bat_title);
            // The format placeholders are filled with the device label first and the group label
            // second.
            String text = context.getString(R.string.push_notification_low_bat_text, deviceLabel, groupLabel);
            PushNotificationHandler.showNotification(context, LowBatPushNotification.class,
                    title, text, DeviceOverviewController.newIntentForDevice(context, deviceId,
                            pushNotification.getPrimaryAccessPointId()),
                    DeviceOverviewController.class,
                    deviceId.hashCode(), true, pushNotification, app);
        } else {
            Log.e("PushNotification", "LowBatPushNotification: deviceId, deviceLabel or groupLabel is null");
        }
    }

    private static void handle(Context context, AccessViolationPushNotification pushNotification, HMIPApplication app) {
        // Missing channel or client labels are replaced by '?' instead of dropping the push.
        String channelLabel = pushNotification.getChannelLabel() == null ? "?" : pushNotification.getChannelLabel();
        String clientLabel = pushNotification.getClientLabel() == null ? "?" : pushNotification.getClientLabel();

        String title = context.getString(R.string.push_notification_access_violation_title);
        String text = context.getString(R.string.push_notification_access_violation_text, clientLabel,
                channelLabel);
        PushNotificationHandler.showNotification(context, AccessViolationPushNotification.class, title, text, null ,
                getIntentForHome(context, pushNotification.getPrimaryAccessPointId()),
                TabbedHomeActivity.class, getUniqueNotificationId(), true, true, pushNotification, app);
    }

    /**
     * Reason and group label are required, otherwise the push is only logged. The high-humidity
     * text is the default and only LESSER_LOWER_THRESHOLD selects the low text, so any other
     * reason value shows the high text.
     */
    @SuppressLint("StringFormatInvalid")
    private static void handle(Context context, HumidityWarningPushNotification pushNotification, HMIPApplication app) {
        String description = null;
        String groupLabel = pushNotification.getGroupLabel();
        IHumidityWarningPushNotification.HumidityWarningReason reason = pushNotification.getReason();

        if (reason != null && groupLabel != null) {
            String title = context.getString(R.string.push_notification_humidity_warning_title);
            description = context.getString(R.string.push_notification_humidity_warning_high_text, groupLabel);
            if (reason == IHumidityWarningPushNotification.HumidityWarningReason.LESSER_LOWER_THRESHOLD) {
                description = context.getString(R.string.push_notification_humidity_warning_low_text, groupLabel);
            }
            PushNotificationHandler.showNotification(context, HumidityWarningPushNotification.class,
                    title, description, null, getIntentForHome(context, pushNotification.getPrimaryAccessPointId()),
                    TabbedHomeActivity.class, getUniqueNotificationId(), false, true, pushNotification, app);
        } else {
            Log.e("PushNotification", "HumidityWarningPushNotification: reason or groupLabel is null");
        }
    }

    /**
     * The alarm text is the default and WARNING switches to the warning text; a null state is only
     * logged.
     */
    private static void handle(Context context, HeatingAlertFailurePushNotification pushNotification, HMIPApplication app) {
        String description;
        IHeatingFailureAlertPushNotification.HeatingFailureAlertState heatingFailureAlertPushState = pushNotification.getHeatingFailureAlertPushState();

        if (heatingFailureAlertPushState != null) {
            String title = context.getString(R.string.push_notification_heating_failure_alert_title);
            description = context.getString(R.string.push_notification_heating_failure_alert_alarm_text);
            if (heatingFailureAlertPushState == IHeatingFailureAlertPushNotification.HeatingFailureAlertState.WARNING) {
                description = context.getString(R.string.push_notification_heating_failure_alert_warning_text);
            }
            PushNotificationHandler.showNotification(context, HeatingAlertFailurePushNotification.class,
                    title, description, null, getIntentForHome(context, pushNotification.getPrimaryAccessPointId()),
                    TabbedHomeActivity.class, getUniqueNotificationId(), false, true, pushNotification, app);
        } else {
            Log.e("PushNotification", "HeatingAlertFailurePushNotification: heatingFailureAlertPushState or groupLabel is null");
        }
    }

    /**
     * Requires a client name, otherwise the push is only logged. Tapping opens the user overview
     * for the push's access point.
     */
    private static void handle(Context context, ClientAddedPushNotification pushNotification, HMIPApplication app) {
        String clientName = pushNotification.getClientName();
        ClientType clientType = pushNotification.getClientType();

        if (clientName != null) {
            String title;
            String text = context.getString(R.string.push_notification_client_added_text, clientName);
            title = context.getString(R.string.push_notification_client_added_title);

            // C2C clients get their own title and text; any other or missing client type keeps the
            // standard pair set above.
            if(clientType != null && clientType == ClientType.C2C) {
                text = context.getString(R.string.push_notification_c2c_client_added_text, clientName);
                title = context.getString(R.string.push_notification_c2c_client_added_title);
            }
            PushNotificationHandler.showNotification(context, ClientAddedPushNotification.class,
                    title, text,
                    UserOverviewActivity.createIntentWithSgtin(context, pushNotification.getPrimaryAccessPointId()),
                    UserOverviewActivity.class, getUniqueNotificationId(), true, pushNotification, app);
        } else {
            Log.e("PushNotification", "ClientAddedPushNotification: clientName is null");
        }
    }

    /**
     * Shown only when from is non-empty; otherwise the method returns without logging. With a
     * non-empty until the text names both dates, else only the start, each converted to the user's
     * format, followed by the timezone label or an empty string.
     */
    private static void handle(Context context, MaintenancePushNotification pushNotification, HMIPApplication app) {
        String title = null;
        String description = null;
        String from = pushNotification.getFrom();
        String until = pushNotification.getUntil();

        if (from != null && !from.isEmpty()) {
            title = context.getString(R.string.push_notification_maintenance_title);
            if (until != null && !until.isEmpty()) {
                description = context.getString(R.string.push_notification_maintenance_between,
                        convertServerDateToUserDate(context, from),
                        convertServerDateToUserDate(context, until), getTimezoneString(pushNotification));
            } else {
                description = context.getString(R.string.push_notification_maintenance_from,
                        convertServerDateToUserDate(context, from), getTimezoneString(pushNotification));
            }
            PushNotificationHandler.showNotification(context, MaintenancePushNotification.class, title, description,
                    getIntentForHome(context, pushNotification.getPrimaryAccessPointId()),
                    TabbedHomeActivity.class, getUniqueNotificationId(), false, pushNotification, app);
        }
    }

    /**
     * Shows an in-app toast and a system notification for a throttled cloud service. A null
     * service is only logged. For a service value without a case below, title and text stay empty
     * and both are still shown.
     */
    private static void handle(Context context, ThrottledPushNotification pushNotification, HMIPApplication app) {
        CloudService throttlingAspect = pushNotification.getThrottlingAspect();
        if (throttlingAspect != null) {
            Class<? extends Activity> activityClass = TabbedHomeActivity.class;
            Intent intent = getIntentForHome(context, pushNotification.getPrimaryAccessPointId());
            String title = "";
            String text = "";
            String textAdditional = "";
            switch (throttlingAspect) {
                case CLOUDSERVER_RULEENGINE:
                    title = context.getString(R.string.push_notification_throttled_ruleengine_title);
                    text = context.getString(R.string.push_notification_throttled_ruleengine_text);
                    // The rule engine case opens the rule editor overview instead of home, built
                    // without an sgtin and without the home intent's task flags.
                    intent = new Intent(context, SimpleRuleEditorOverviewActivity.class);
                    activityClass = SimpleRuleEditorOverviewActivity.class;
                    break;
                case CLOUDSERVER_CLIENT_REST_API:
                    title = context.getString(R.string.push_notification_throttled_rest_api_title);
                    text = context.getString(R.string.push_notification_throttled_rest_api_text);
                    // The extra REST API text goes into the toast only; the notification carries
                    // title and text.
                    textAdditional = context.getString(R.string.throttled_rest_api_text_additional);
                    break;
                case CLOUDSERVER_ACCESSPOINT_WEBSOCKET:
                    title = context.getString(R.string.push_notification_throttled_ap_websocket_title);
                    text = context.getString(R.string.push_notification_throttled_ap_websocket_text);
                    break;
            }

            // Toast body is the text, a blank line, then the extra text, which is empty except in
            // the REST API case.
            PushNotificationHandler.showToastMessage(app, title, text + "\n\n" + textAdditional);
            PushNotificationHandler.showNotification(context, ThrottledPushNotification.class, title, text, intent, activityClass,
                    getUniqueNotificationId(), true, pushNotification, app);
        } else {
            Log.e("PushNotification", "ThrottledPushNotification: throttlingAspect is null");
        }
    }

    /**
     * Picks the push text for the device language, trying the exact code, its upper-case form,
     * then English in both forms; on a German device the keys 'de', 'DE', 'en' and 'EN' are tried
     * in that order. When none is present nothing is shown.
     */
    private static void handle(Context context, GenericTextPushNotification pushNotification, HMIPApplication app) {
        String languageCode = Locale.getDefault().getLanguage();
        if (languageCode == null) {
            Log.e("PushNotification", "GenericTextPushNotification: Languagecode is null, defaulting to en");
            languageCode = Locale.ENGLISH.getLanguage();
        }

        Map<String, String> i8nTextMap = pushNotification.getI8NTextMap();
        // Keys are language codes, and the fallbacks below cover maps keyed in either case.
        String description = i8nTextMap.get(languageCode);
        if (description == null) {
            description = i8nTextMap.get(languageCode.toUpperCase());
            if (description == null) {
                description = i8nTextMap.get(Locale.ENGLISH.getLanguage());
                if (description == null) {
                    description = i8nTextMap.get(Locale.ENGLISH.getLanguage().toUpperCase());
                    if (description == null) {
                        return;
                    }
                }
            }
        }

        String title = context.getString(R.string.push_notification_generic_text_title);
        PushNotificationHandler.showNotification(context, GenericTextPushNotification.class, title, description,
                getIntentForHome(context, pushNotification.getPrimaryAccessPointId()),
                TabbedHomeActivity.class, getUniqueNotificationId(), false, pushNotification, app);
    }

    /**
     * Needs device channel, device label, group name and event type; otherwise the push is only
     * logged. The sound option is passed on to showNotification.
     */
    private static void handle(Context context, SafetyAlarmPushNotification pushNotification, String soundOption, HMIPApplication app) {
        // The alarm time is a primitive long read from the push and is boxed for the comparison
        // with the cached timestamp below.
        ChannelIdentifier alarmEventDeviceChannel = pushNotification.getAlarmEventDeviceChannel();
        String deviceLabel = pushNotification.getDeviceLabel();
        String groupName = pushNotification.getGroupName();
        long alarmEventTimestamp = pushNotification.getAlarmEventTimestamp();
        SecurityJournalEventType securityJournalEventType = pushNotification.getSecurityJournalEventType();

        if (alarmEventDeviceChannel != null && deviceLabel != null && groupName != null && securityJournalEventType != null) {
            if (app != null) {
                // Reads the security part of the cached home; when it is null the cache is left
                // alone and only the notification is shown.
                SecurityHome security = HomeChannels.getFunctionalHome(app.getEngine().getCache().getHome(), FunctionCategory.SECURITY_AND_ALARM, SecurityHome.class);
                if (security != null) {
                    // The cache is updated only when no timestamp is stored yet or the incoming
                    // one is strictly later, so a repeated push for the same event does not
                    // rewrite it.
                    if (security.getSafetyAlarmEventTimestamp() == null || ((Long) alarmEventTimestamp).compareTo(security.getSafetyAlarmEventTimestamp()) > 0) {
                        security.setSafetyAlarmEventTimestamp(alarmEventTimestamp);
                        security.setSafetyAlarmSecurityJournalEntryType(securityJournalEventType);
                        security.setSafetyAlarmEventDeviceChannel(alarmEventDeviceChannel);
                        security.setSafetyAlarmActive(true);
                        // The security object was changed in place, so the same home is passed
                        // back to setHome, marked with Origin.SELF.
                        app.getEngine().getCache().setHome(app.getEngine().getCache().getHome(), Origin.SELF);
                    }
                }
            }

            // The text carries the event time from the push, not the arrival time, together with
            // device label and group name.
            String appTriggered = DateFormats.formatDateLong(context, alarmEventTimestamp);
            String description = context.getResources()
                    .getString(R.string.push_notification_securityalarm_text, appTriggered, deviceLabel, groupName);
            PushNotificationHandler.showNotification(context, SafetyAlarmPushNotification.class,
                    context.getString(R.string.safety_alarm),
                    description, soundOption, getIntentForHome(context, pushNotification.getPrimaryAccessPointId()),
                    TabbedHomeActivity.class,
                    getUniqueNotificationId(), true, true, pushNotification, app);

        } else {
            Log.e("PushNotification", "SafetyAlarmPushNotification: deviceId, deviceLabel or groupLabel is null");
        }
    }

    /**
     * Like the safety alarm, except either the trigger id or the device channel may be null, not
     * both; device label, group label and event type are required, otherwise the push is only
     * logged.
     */
    private static void handle(Context context, IntrusionAlarmPushNotification pushNotification, String soundOption, HMIPApplication app) {
        ChannelIdentifier alarmEventDeviceChannel = pushNotification.getAlarmEventDeviceChannel();
        String alarmEventTriggerId = pushNotification.getAlarmEventTriggerId();
        String deviceLabel = pushNotification.getDeviceLabel();
        String groupLabel = pushNotification.getGroupName();
        long alarmEventTimestamp = pushNotification.getAlarmEventTimestamp();
        SecurityJournalEventType securityJournalEventType = pushNotification.getSecurityJournalEventType();

        if ((alarmEventTriggerId != null || alarmEventDeviceChannel != null) &&
                deviceLabel != null && groupLabel != null && securityJournalEventType != null) {

            if (app != null) {
                SecurityHome security = HomeChannels.getFunctionalHome(app.getEngine().getCache().getHome(), FunctionCategory.SECURITY_AND_ALARM, SecurityHome.class);
                if (security != null) {
                    // Same rule as the safety alarm: the cache is written only when none is
                    // stored yet or for a strictly newer event than the one already stored.
                    if (security.getIntrusionAlarmEventTimestamp() == null || ((Long) alarmEventTimestamp).compareTo(security.getIntrusionAlarmEventTimestamp()) > 0) {
                        // Trigger id and device channel are stored as received, so one of them can
                        // be null in the cache.
                        security.setIntrusionAlarmEventTriggerId(alarmEventTriggerId);
                        security.setIntrusionAlarmEventTimestamp(alarmEventTimestamp);
                        security.setIntrusionAlarmSecurityJournalEntryType(securityJournalEventType);
                        security.setIntrusionAlarmEventDeviceChannel(alarmEventDeviceChannel);
                        security.setIntrusionAlarmActive(true);
                        app.getEngine().getCache().setHome(app.getEngine().getCache().getHome(), Origin.SELF);
                    }
                }
            }

            String appTriggered = DateFormats.formatDateLong(context, alarmEventTimestamp);
            String description = context.getResources()
                    .getString(R.string.push_notification_securityalarm_text, appTriggered, deviceLabel, groupLabel);

            String title = context.getString(R.string.intrusion_alarm);
            // Externally triggered alarms use the generic alarm title and a text with time and
            // group label only, without the device label.
            if (securityJournalEventType == SecurityJournalEventType.EXTERNAL_TRIGGERED) {
                description = context.getResources()
                        .getString(R.string.push_notification_alarm_external_triggered_text, appTriggered, groupLabel);
                title = context.getString(R.string.alarm);
            }

            PushNotificationHandler.showNotification(context, IntrusionAlarmPushNotification.class,
                    title,
                    description, soundOption, getIntentForHome(context, pushNotification.getPrimaryAccessPointId()),
                    TabbedHomeActivity.class,
                    getUniqueNotificationId(), true, true, pushNotification, app);

        } else {
            Log.e("PushNotification", "IntrusionAlarmPushNotification: deviceId, deviceLabel or groupLabel is null");
        }
    }

    /**
     * The title follows the active zone: INTERNAL is checked before EXTERNAL, so a push with both
     * active is titled internal, and with neither it is titled deactivated and the problem flags
     * are not read for the description.
     */
    private static void handle(Context context, SecurityZoneActivationPushNotification pushNotification, String clientId, HMIPApplication app) {
        String title = "";
        String description = "";
        boolean activationWithAccessPointProblem = false;
        boolean activationWithIgnoredDevices = false;

        if (Boolean.TRUE.equals(pushNotification.getSecurityZones().get("INTERNAL"))) {
            title = context.getString(R.string.security_protection_state_internal);
            activationWithAccessPointProblem = pushNotification.isActivationWithAccessPointProblem();
            activationWithIgnoredDevices = pushNotification.isActivationWithIgnoredDevices();
        } else if (Boolean.TRUE.equals(pushNotification.getSecurityZones().get("EXTERNAL"))) {
            title = context.getString(R.string.security_protection_state_external);
            activationWithAccessPointProblem = pushNotification.isActivationWithAccessPointProblem();
            activationWithIgnoredDevices = pushNotification.isActivationWithIgnoredDevices();
        } else {
            title = context.getString(R.string.security_protection_state_deactivated);
        }

        // The description is only a postfix: an access point problem takes precedence over ignored
        // devices, and it stays empty otherwise.
        if(activationWithAccessPointProblem) {
            description += context.getString(R.string.push_notification_security_zone_activation_postfix_access_point_problem);
        }else if(activationWithIgnoredDevices) {
            description += context.getString(R.string.push_notification_security_zone_activation_postfix_ignored_devices);
        }

        // Fixed id per access point, the hash of its id plus 42; with the shared type tag each new
        // activation push replaces the previous one for that access point. The dispatcher has
        // already ensured the id is not null.
        int notificationId = (pushNotification.getPrimaryAccessPointId().hashCode() + 42);
        // A push reporting an access point problem or ignored devices opens the ignored devices
        // overview. Otherwise a notification appears only when this installation's client id is
        // known and differs from the push's client id, so a change made from this client shows
        // nothing.
        if(pushNotification.isActivationWithAccessPointProblem()) {
            PushNotificationHandler.showNotification(context, SecurityZoneActivationPushNotification.class,
                    title,
                    description, null, SecurityZoneIgnoredDevicesOverviewActivity.createIntent(context, pushNotification.getPrimaryAccessPointId()),
                    TabbedHomeActivity.class,
                    notificationId, true, true, pushNotification, app);
        }else if(pushNotification.isActivationWithIgnoredDevices()) {
            PushNotificationHandler.showNotification(context, SecurityZoneActivationPushNotification.class,
                    title,
                    description, null, SecurityZoneIgnoredDevicesOverviewActivity.createIntent(context, pushNotification.getPrimaryAccessPointId()),
                    TabbedHomeActivity.class,
                    notificationId, true, true, pushNotification, app);
        }else if(clientId != null && !clientId.equals(pushNotification.getClientId())) {
            PushNotificationHandler.showNotification(context, SecurityZoneActivationPushNotification.class,
                    title,
                    description, getIntentForHome(context, pushNotification.getPrimaryAccessPointId()),
                    TabbedHomeActivity.class,
                    notificationId, true, pushNotification, app);
        }
    }

    /**
     * A null update state is logged and dropped. UP_TO_DATE, UPDATE_AVAILABLE and
     * PERFORMING_UPDATE return silently; each of the three error states gets its own title and
     * message and opens home.
     */
    private static void handle(Context context, AccessPointUpdatePushNotification pushNotification, HMIPApplication app) {

        AccessPointUpdateStatus accessPointUpdateState = pushNotification.getAccessPointUpdateState();

        if(accessPointUpdateState == null) {
            Log.e(TAG, "AccessPointUpdateState is null");
            return;
        }

        String title = "";
        String description = "";

        switch(accessPointUpdateState) {
            case UP_TO_DATE:
            case UPDATE_AVAILABLE:
            case PERFORMING_UPDATE:
                return;
            case ERROR_UPDATE_CANNOT_BE_STARTED:
                title = context.getString(R.string.push_notification_access_point_update_cannot_be_started_title);
                description = context.getString(R.string.push_notification_access_point_update_cannot_be_started_message);
                break;
            case ERROR_UPDATE_NOT_APPLIED:
                title = context.getString(R.string.push_notification_access_point_update_not_applied_title);
                description = context.getString(R.string.push_notification_access_point_update_not_applied_message);
                break;
            case ERROR_UPDATE_FAILED:
                title = context.getString(R.string.push_notification_access_point_update_failed_title);
                description = context.getString(R.string.push_notification_access_point_update_failed_message);
                break;
        }

        PushNotificationHandler.showNotification(context, AccessPointUpdatePushNotification.class,
                title,
                description,
                null, getIntentForHome(context, pushNotification.getPrimaryAccessPointId()),
                TabbedHomeActivity.class,
                getUniqueNotificationId(), false, true, pushNotification, app);
    }

    /**
     * Automation pushes are not checked: the automation label from the push goes straight into the
     * message, and tapping opens home.
     */
    private static void handle(Context context, AutomationPushNotification pushNotification, HMIPApplication app) {
        String title = context.getString(R.string.push_notification_automation_title);
        String description = context.getString(R.string.push_notification_automation_message, pushNotification.getAutomationLabel());

        PushNotificationHandler.showNotification(context, AutomationPushNotification.class,
                title,
                description,
                null, getIntentForHome(context, pushNotification.getPrimaryAccessPointId()),
                TabbedHomeActivity.class,
                getUniqueNotificationId(), false, true, pushNotification, app);
    }

    /**
     * Same form as the automation handler, with the device label from the push in the message.
     */
    private static void handle(Context context, OpenDoorNotificationPushNotification pushNotification, HMIPApplication app) {
        String title = context.getString(R.string.push_notification_open_door_title);
        String description = context.getString(R.string.push_notification_open_door_message, pushNotification.getDeviceLabel());

        PushNotificationHandler.showNotification(context, OpenDoorNotificationPushNotification.class,
                title,
                description,
                null, getIntentForHome(context, pushNotification.getPrimaryAccessPointId()),
                TabbedHomeActivity.class,
                getUniqueNotificationId(), false, true, pushNotification, app);
    }

}
