/*
 * Client request that carries the inherited client ID and a required map from each notification
 * type to a Boolean setting.
 */
package de.eq3.cbcs.platform.api.dto.rest.common.client;

import de.eq3.cbcs.platform.api.dto.push.notification.NotificationType;

import java.util.Map;

import javax.validation.constraints.NotNull;

public interface ISetPushNotificationSettingsRequest extends IClientRequest {

    @NotNull
    Map<NotificationType, Boolean> getPushNotificationTypes();

}
