/*
 * Push notification model for a humidity warning that holds a group label and a
 * HumidityWarningReason. Both getters return the stored values, which are null if never set.
 */
package de.eq3.pscc.android.data.model.push_notifications;

import de.eq3.cbcs.platform.api.dto.push.notification.IHumidityWarningPushNotification;

public class HumidityWarningPushNotification extends PushNotification implements IHumidityWarningPushNotification {

    private String groupLabel;

    private HumidityWarningReason reason;

    @Override
    public String getGroupLabel() {
        return groupLabel;
    }

    @Override
    public HumidityWarningReason getReason() {
        return reason;
    }
}
