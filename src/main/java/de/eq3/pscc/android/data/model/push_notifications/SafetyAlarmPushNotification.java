/*
 * Push notification model for a safety alarm that matches the intrusion alarm model without the
 * trigger ID. It holds the timestamp, device label, group name, journal event type and the
 * affected channel.
 */
package de.eq3.pscc.android.data.model.push_notifications;

import de.eq3.cbcs.platform.api.dto.model.journal.SecurityJournalEventType;
import de.eq3.cbcs.platform.api.dto.push.notification.ISafetyAlarmPushNotification;
import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;

public class SafetyAlarmPushNotification extends PushNotification implements ISafetyAlarmPushNotification<ChannelIdentifier> {

    /**
     * This is a primitive long, so an unset timestamp reads as 0 and never as null.
     */
    private long alarmEventTimestamp;

    private String deviceLabel;

    private String groupName;

    private SecurityJournalEventType securityJournalEventType;

    /**
     * ChannelIdentifier is the type argument given to ISafetyAlarmPushNotification, which fixes
     * the return type of getAlarmEventDeviceChannel.
     */
    private ChannelIdentifier alarmEventDeviceChannel;

    @Override
    public long getAlarmEventTimestamp() {
        return alarmEventTimestamp;
    }

    @Override
    public String getDeviceLabel() {
        return deviceLabel;
    }

    @Override
    public String getGroupName() {
        return groupName;
    }

    @Override
    public SecurityJournalEventType getSecurityJournalEventType() {
        return securityJournalEventType;
    }

    @Override
    public ChannelIdentifier getAlarmEventDeviceChannel() {
        return alarmEventDeviceChannel;
    }
}
