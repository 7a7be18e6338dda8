/*
 * Request carrying a client id and a map from NotificationType to String, both set by the
 * constructor and returned by the ISetPushNotificationSoundsRequest getters; it is also a
 * CallbackMarker.
 */
package de.eq3.pscc.android.api.dto.client;

import de.eq3.cbcs.platform.api.dto.push.notification.NotificationType;
import de.eq3.cbcs.platform.api.dto.rest.common.client.ISetPushNotificationSoundsRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

import java.util.Map;

public class SetPushNotificationSounds implements CallbackMarker, ISetPushNotificationSoundsRequest {

    private final String clientId;

    private final Map<NotificationType, String> pushNotificationSounds;

    public SetPushNotificationSounds(String clientId,
                                     Map<NotificationType, String> pushNotificationSounds) {
        this.clientId = clientId;
        // Only the reference is final. The map is the caller's own instance, so edits to it after
        // construction change what getPushNotificationSounds returns.
        this.pushNotificationSounds = pushNotificationSounds;
    }

    @Override
    public String getClientId() {
        return this.clientId;
    }

    @Override
    public Map<NotificationType, String> getPushNotificationSounds() {
        return this.pushNotificationSounds;
    }
}
