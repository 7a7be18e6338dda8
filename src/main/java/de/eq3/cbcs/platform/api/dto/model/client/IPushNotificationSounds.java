/*
 * Exposes a required map keyed by notification type that holds a String value per type; the map
 * itself must be non-null.
 */
package de.eq3.cbcs.platform.api.dto.model.client;

import de.eq3.cbcs.platform.api.dto.push.notification.NotificationType;

import java.util.Map;

import javax.validation.constraints.NotNull;

public interface IPushNotificationSounds {

    @NotNull
    public Map<NotificationType, String> getPushNotificationSounds();

}
