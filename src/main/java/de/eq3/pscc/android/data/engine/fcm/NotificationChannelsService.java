/*
 * Sets up the app's notification channels, one per NotificationType except SECURITY_ALARM.
 * createNotificationChannels first deletes legacy channels, then creates each channel under the id
 * getIdFor finds among existing channels. It then re-applies the custom sounds saved in settings
 * through updateSoundForChannel, which recreates a channel under a new suffixed id. Ids are always
 * resolved by scanning the NotificationManager's current channels, so the result depends on which
 * channels already exist.
 */
package de.eq3.pscc.android.data.engine.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;

import de.eq3.cbcs.platform.api.dto.push.notification.NotificationType;
import de.eq3.pscc.android.HMIPApplication;
import de.eq3.pscc.android.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps one Android notification channel per NotificationType, except SECURITY_ALARM. Ids are
 * "hmip_<type in lowercase>", followed by one "_<millis>" for each time the sound has been changed.
 * A channel's sound cannot be changed after creation, so changing it means recreating the channel
 * under a new id.
 */
public class NotificationChannelsService{

    private static final String BASE_ID = "hmip_";


    /**
     * Carries every setting over to the new id, including the old sound, which
     * updateSoundForChannel then overwrites.
     */
    private static NotificationChannel copyChannel(NotificationChannel original, String idNew) {
        NotificationChannel copy = new NotificationChannel(idNew, original.getName(), original.getImportance());

        copy.setGroup(original.getGroup());
        copy.setBypassDnd(original.canBypassDnd());
        copy.setLightColor(original.getLightColor());
        copy.setShowBadge(original.canShowBadge());
        copy.enableVibration(original.shouldVibrate());
        copy.enableLights(original.shouldShowLights());
        copy.setVibrationPattern(original.getVibrationPattern());
        copy.setSound(original.getSound(),original.getAudioAttributes());
        copy.setDescription(original.getDescription());
        copy.setLockscreenVisibility(original.getLockscreenVisibility());
        copy.setVibrationPattern(original.getVibrationPattern());

        return copy;
    }

    /**
     * Reuses the id of an existing channel of this type, such as "hmip_automation_<millis>".
     * Calling this again therefore addresses that channel instead of adding a second one under the
     * base id.
     */
    private static NotificationChannel createChannelForType(NotificationType pushNotificationType, HMIPApplication context){
        Map<NotificationType, String> idMap = initTypeToIdMap(context);

        String id = idMap.get(pushNotificationType);
        String name = getNameForType(pushNotificationType, context);
        int importance = getImportanceFor(pushNotificationType);
        boolean enableBypassDnd = doesBypassDoNotDisturb(pushNotificationType);
        boolean enableLights = doesEnableLights(pushNotificationType);
        int colorLed = getLedColor(pushNotificationType);
        boolean enableVibrate = doesEnableVibration(pushNotificationType);
        boolean enableBadge = doesEnableBadge(pushNotificationType);

        // No sound is set, so a fresh channel keeps the platform default until a custom sound is
        // applied.
        NotificationChannel channel = new NotificationChannel(id, name, importance);
        channel.setBypassDnd(enableBypassDnd);
        channel.enableLights(enableLights);
        channel.setLightColor(colorLed);
        channel.enableVibration(enableVibrate);
        channel.setShowBadge(enableBadge);

        return channel;
    }

    public static void createNotificationChannels(HMIPApplication context){

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if(notificationManager == null){
            return;
        }

        // Legacy channels are removed before new ones are created, which also drops the old
        // "hmip_security_alarm" channel.
        deleteLegacyChannels(notificationManager);

        for (NotificationType pushNotificationType : NotificationType.values()) {
            if(pushNotificationType.equals(NotificationType.SECURITY_ALARM)){
                continue;
            }

            NotificationChannel channel = createChannelForType(pushNotificationType, context);
            notificationManager.createNotificationChannel(channel);
        }

        // Keys must be NotificationType constant names, because valueOf throws
        // IllegalArgumentException for any other key.
        Map<String, String> channelSounds = context.getSettings().getNotificationCustomSoundMap();
        for (String pushNotificationTypeId :channelSounds.keySet() ) {
            String sound = channelSounds.get(pushNotificationTypeId);
            // A null or empty saved sound leaves the channel's current sound unchanged.
            if(sound != null && !sound.isEmpty()){

                Uri soundUri = PushNotificationHandler.getSoundFromSystem(sound, context);
                if(soundUri != null){
                    updateSoundForChannel(NotificationType.valueOf(pushNotificationTypeId), soundUri, context);
                } else {
                    // A saved sound that the system cannot resolve falls back to the default
                    // notification sound instead of being skipped.
                    Uri defaultSoundUri =  RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    updateSoundForChannel(NotificationType.valueOf(pushNotificationTypeId), defaultSoundUri, context);
                }
            }
        }
    }

    /**
     * Also removes the suffixed copies, so "hmip_automation" removes "hmip_automation_123", but
     * "hmip_security_activation" keeps "hmip_security_activation_not_possible".
     */
    private static void deleteChannelsWithIdPrefix(String idPrefix, NotificationManager notificationManager){
        List<NotificationChannel> channelsWithId = notificationManager.getNotificationChannels();
        for (NotificationChannel channel: channelsWithId) {
            // matches() must cover the whole id. With prefix "hmip_automation", the id
            // "hmip_automation_12_34" matches, while "hmip_automation_x" does not.
            if(channel.getId().matches(idPrefix + "(_\\d+)*")){
                notificationManager.deleteNotificationChannel(channel.getId());
            }
        }
    }

    private static void deleteLegacyChannels(NotificationManager notificationManager){
        List<NotificationChannel> channels = notificationManager.getNotificationChannels();

        for (NotificationChannel channel : channels) {
            // Deletes channels named "Notifications", channels with the old
            // "hmip_android_notification_type_" id prefix, and the unsuffixed security alarm
            // channel.
            if(channel.getName().equals("Notifications") || channel.getId().startsWith("hmip_android_notification_type_") || channel.getId().equals("hmip_security_alarm")){
                notificationManager.deleteNotificationChannel(channel.getId());
            }
        }
    }

    /**
     * Only the three alarm-like types ask to bypass Do Not Disturb. The same three get high
     * importance and a red light below.
     */
    private static boolean doesBypassDoNotDisturb(NotificationType pushNotificationType){
        switch (pushNotificationType){
            case INTRUSION_ALARM:
            case SAFETY_ALARM:
            case SECURITY_ACTIVATION_NOT_POSSIBLE:
                return true;
            default:
                return false;
        }
    }

    /**
     * Every type shows a badge, uses lights and vibrates, so the parameter is unused in these
     * three helpers.
     */
    private static boolean doesEnableBadge(NotificationType pushNotificationType){
        return true;
    }

    private static boolean doesEnableLights(NotificationType pushNotificationType){
        return true;
    }

    private static boolean doesEnableVibration(NotificationType pushNotificationType){
        return true;
    }

    /**
     * Returns the first channel whose id equals channelId. For the intrusion and safety alarm ids, a
     * channel whose id only starts with channelId also counts. Returns null when nothing matches.
     */
    public static NotificationChannel getChannelForPrefix(String channelId, NotificationManager notificationManager, Context context){

        List<NotificationChannel> channels = notificationManager.getNotificationChannels();
        // The alarm ids are resolved from the current channels too, so the prefix match applies
        // only when channelId is exactly the id getIdFor returns for that alarm type.
        String burgAlarmId = getIdFor(NotificationType.INTRUSION_ALARM, context);
        String safetyAlarmId = getIdFor(NotificationType.SAFETY_ALARM, context);

        for (NotificationChannel channel: channels) {
            if(channel.getId().equals(channelId)){
                return channel;
            }
            else if(burgAlarmId.equals(channelId) && channel.getId().startsWith(channelId)){
                return channel;
            } else if(safetyAlarmId.equals(channelId) && channel.getId().startsWith(channelId)){
                return channel;
            }
        }
        return null;
    }

    public static String getIdFor(final NotificationType pushNotificationType, Context context){
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // For example, SAFETY_ALARM gives "hmip_safety_alarm".
        String baseId = BASE_ID + pushNotificationType.name().toLowerCase();
        for ( NotificationChannel channel: nm.getNotificationChannels()) {
            String channelId = channel.getId();
            // Matches the base id alone or followed by "_<millis>" suffixes, one per sound change,
            // so "security_activation" does not match "hmip_security_activation_not_possible". The
            // first channel in list order wins.
            if(channelId.matches(baseId + "(_\\d+)*")){
                    return channelId;
            }
        }
        // With no matching channel, the base id is returned, which is the id a channel first gets
        // when it is created.
        return baseId;
    }

    private static int getImportanceFor(NotificationType pushNotificationType){
        // Types other than the three alarm types fall to the default branch and get default
        // importance.
        int importance;
        switch (pushNotificationType) {
            case INTRUSION_ALARM:
            case SAFETY_ALARM:
            case SECURITY_ACTIVATION_NOT_POSSIBLE:
                importance = NotificationManager.IMPORTANCE_HIGH;
                break;
            default:
                importance = NotificationManager.IMPORTANCE_DEFAULT;
        }
        return importance;
    }

    private static int getLedColor(NotificationType pushNotificationType){
        int color;
        switch (pushNotificationType){
            case INTRUSION_ALARM:
            case SAFETY_ALARM:
            case SECURITY_ACTIVATION_NOT_POSSIBLE:
                color = Color.RED;
                break;
            default:
                color = Color.BLUE;
        }
        return color;
    }

    /**
     * Any type without its own case gets the generic "unknown" string as its channel name.
     */
    private static String getNameForType(NotificationType pushNotificationType, HMIPApplication context){
        int id;
        switch (pushNotificationType) {
            case AUTOMATION:
                id = R.string.push_notification_automation_title;
                break;
            case SECURITY_ACTIVATION:
                id = R.string.push_notification_settings_security_mode_changed;
                break;
            case INTRUSION_ALARM:
                id = R.string.push_notification_settings_intrusion_alarm;
                break;
            case SECURITY_ACTIVATION_NOT_POSSIBLE:
                id = R.string.push_notification_settings_security_activation_not_possible;
                break;
            case SAFETY_ALARM:
                id = R.string.push_notification_settings_safety_alarm;
                break;
            case GENERIC_TEXT:
                id = R.string.push_notification_generic_text_title;
                break;
            case CLIENT_ADDED:
                id = R.string.push_notification_client_added_title;
                break;
            case OPEN_DOOR_NOTIFICATION:
                id = R.string.push_notification_open_door_title;
                break;
            case ACCESS_POINT_UPDATE:
                id = R.string.push_notification_access_point_update_failed_title;
                break;
            case MAINTENANCE:
                id = R.string.push_notification_maintenance_title;
                break;
            case LOW_BATTERY:
                id = R.string.push_notification_low_bat_title;
                break;
            case JAM_DETECTION:
                id = R.string.push_notification_jam_detection_title;
                break;
            case HUMIDITY_WARNING:
                id = R.string.push_notification_humidity_warning_title;
                break;
            case HEATING_FAILURE_ALERT:
                id = R.string.push_notification_heating_failure_alert_title;
                break;
            case ACCESS_VIOLATION:
                id = R.string.push_notification_access_violation_title;
                break;
            case THROTTLED:
                id = R.string.push_notification_throttled_title;
                break;
            default:
                id = R.string.unknown;
        }

        return context.getString(id);
    }

    /**
     * Holds an entry for every enum value, including SECURITY_ALARM, and each entry costs one scan
     * of the channel list.
     */
    private static Map<NotificationType, String> initTypeToIdMap(Context context){
        Map<NotificationType, String> typeToIdMap = new HashMap<>();
        for (NotificationType pnType : NotificationType.values()){
            typeToIdMap.put(pnType, getIdFor(pnType, context));
        }

        return typeToIdMap;
    }

    /**
     * Gives a channel a new sound by replacing it. The current id, e.g. "hmip_automation_1",
     * becomes "hmip_automation_1_<millis>" with the same settings and the new sound.
     */
    public static void updateSoundForChannel(NotificationType notificationType, Uri soundUri, Context context){
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if(mNotificationManager == null){
            return;
        }

        String channelId = getIdFor(notificationType, context);

        NotificationChannel channel = NotificationChannelsService.getChannelForPrefix(channelId, mNotificationManager, context);

        // Without an existing channel for this type, the sound is not applied and nothing is
        // created.
        if(channel == null){
            return;
        }

        // Only channels that report no Do Not Disturb bypass get the new sound. The others keep
        // theirs.
        if(!channel.canBypassDnd()) {
            // recreate the channel under a new id carrying the new sound
            String newId = channelId + "_" + System.currentTimeMillis();
            NotificationChannel updatedChannel = copyChannel(channel, newId);
            // The new sound keeps the old channel's audio attributes.
            updatedChannel.setSound(soundUri, channel.getAudioAttributes());

            // Deletion happens after copying, because the copy is read from the old channel. It
            // also happens before creation, because the new id matches the same pattern and would
            // otherwise be deleted too.
            deleteChannelsWithIdPrefix(channelId, mNotificationManager);

            mNotificationManager.createNotificationChannel(updatedChannel);
        }
    }
}
