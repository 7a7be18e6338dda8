/*
 * Mutable holder mapping each NotificationType to a String, implementing IPushNotificationSounds;
 * the map is null until setPushNotificationSounds runs.
 */
package de.eq3.pscc.android.api.dto.client;

import de.eq3.cbcs.platform.api.dto.model.client.IPushNotificationSounds;
import de.eq3.cbcs.platform.api.dto.push.notification.NotificationType;

import java.util.Map;

public class PushNotificationSounds implements IPushNotificationSounds {

    private Map<NotificationType, String> pushNotificationSounds;

    @Override
    public Map<NotificationType, String> getPushNotificationSounds() {
        return this.pushNotificationSounds;
    }

    /**
     * Stores the given map reference, not a copy, so later changes made by the caller stay visible
     * here.
     */
    public void setPushNotificationSounds(Map<NotificationType, String> pushNotificationSounds) {
        this.pushNotificationSounds = pushNotificationSounds;
    }

}
