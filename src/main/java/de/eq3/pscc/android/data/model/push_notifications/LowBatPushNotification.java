/*
 * Push notification model for a low battery that identifies the device by ID and label, along with
 * its group label. The getters return the stored strings unchanged.
 */
package de.eq3.pscc.android.data.model.push_notifications;

import de.eq3.cbcs.platform.api.dto.push.notification.ILowBatPushNotification;

public class LowBatPushNotification extends PushNotification implements ILowBatPushNotification {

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
