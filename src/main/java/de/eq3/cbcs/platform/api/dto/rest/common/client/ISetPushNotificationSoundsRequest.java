/*
 * Client request that carries the inherited client ID and a required map from each notification
 * type to a sound string.
 */
package de.eq3.cbcs.platform.api.dto.rest.common.client;

import de.eq3.cbcs.platform.api.dto.push.notification.NotificationType;

import java.util.Map;

import javax.validation.constraints.NotNull;

public interface ISetPushNotificationSoundsRequest extends IClientRequest {

    @NotNull
    Map<NotificationType, String> getPushNotificationSounds();

}
