/*
 * Mutable holder mapping each NotificationType to a Boolean flag, implementing
 * IPushNotificationSettings; the map is null until setPushNotificationTypes runs.
 */
package de.eq3.pscc.android.api.dto.client;

import de.eq3.cbcs.platform.api.dto.model.client.IPushNotificationSettings;
import de.eq3.cbcs.platform.api.dto.push.notification.NotificationType;

import java.util.Map;

public class PushNotificationSettings implements IPushNotificationSettings {

    private Map<NotificationType, Boolean> pushNotificationTypes;

    @Override
    public Map<NotificationType, Boolean> getPushNotificationTypes() {
        return this.pushNotificationTypes;
    }

    /**
     * Stores the given map reference, not a copy, so later changes made by the caller stay visible
     * here.
     */
    public void setPushNotificationTypes(Map<NotificationType, Boolean> pushNotificationTypes) {
        this.pushNotificationTypes = pushNotificationTypes;
    }

}
