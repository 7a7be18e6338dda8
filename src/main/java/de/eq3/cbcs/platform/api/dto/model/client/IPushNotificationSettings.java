/*
 * Exposes a required map keyed by notification type that holds a Boolean flag per type; the map
 * itself must be non-null.
 */
package de.eq3.cbcs.platform.api.dto.model.client;

import de.eq3.cbcs.platform.api.dto.push.notification.NotificationType;

import java.util.Map;

import javax.validation.constraints.NotNull;

public interface IPushNotificationSettings {

    @NotNull
    public Map<NotificationType, Boolean> getPushNotificationTypes();

}
