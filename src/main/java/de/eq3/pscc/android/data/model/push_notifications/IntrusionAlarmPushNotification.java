/*
 * Push notification model for an intrusion alarm. It records when the alarm was triggered and by
 * which trigger ID, the device and group names, the journal event type and the affected channel.
 * It implements the generic interface with ChannelIdentifier as the type argument, so
 * getAlarmEventDeviceChannel returns that concrete type.
 */
package de.eq3.pscc.android.data.model.push_notifications;

import de.eq3.cbcs.platform.api.dto.model.journal.SecurityJournalEventType;
import de.eq3.cbcs.platform.api.dto.push.notification.IIntrusionAlarmPushNotification;
import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;

public class IntrusionAlarmPushNotification extends PushNotification implements IIntrusionAlarmPushNotification<ChannelIdentifier> {

    /**
     * This is a primitive long, so a missing value reads as 0 rather than null.
     */
    private long alarmEventTimestamp;

    private String alarmEventTriggerId;

    private String deviceLabel;

    private String groupName;

    private SecurityJournalEventType securityJournalEventType;

    private ChannelIdentifier alarmEventDeviceChannel;

    @Override
    public long getAlarmEventTimestamp() {
        return alarmEventTimestamp;
    }

    @Override
    public String getAlarmEventTriggerId() {
        return alarmEventTriggerId;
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
