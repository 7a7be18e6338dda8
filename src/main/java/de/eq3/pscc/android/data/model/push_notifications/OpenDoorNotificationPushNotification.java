/*
 * Push notification model for an open door with the same three fields as the low battery model:
 * device ID, device label and group label. Each is returned as stored.
 */
package de.eq3.pscc.android.data.model.push_notifications;

import de.eq3.cbcs.platform.api.dto.push.notification.IOpenDoorNotificationPushNotification;

public class OpenDoorNotificationPushNotification extends PushNotification implements IOpenDoorNotificationPushNotification {

    private String deviceID;

    private String deviceLabel;

    private String groupLabel;

    @Override
    public String getDeviceID() {
        return deviceID;
    }

    @Override
    public String getDeviceLabel() {
        return deviceLabel;
    }

    @Override
    public String getGroupLabel() {
        return groupLabel;
    }
}
