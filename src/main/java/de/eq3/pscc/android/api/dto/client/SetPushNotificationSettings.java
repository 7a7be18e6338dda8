/*
 * Request carrying a client id and a map from NotificationType to Boolean, both set by the
 * constructor and returned by the ISetPushNotificationSettingsRequest getters; it is also a
 * CallbackMarker.
 */
package de.eq3.pscc.android.api.dto.client;

import de.eq3.cbcs.platform.api.dto.push.notification.NotificationType;
import de.eq3.cbcs.platform.api.dto.rest.common.client.ISetPushNotificationSettingsRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

import java.util.Map;

public class SetPushNotificationSettings implements CallbackMarker, ISetPushNotificationSettingsRequest {

    private final String clientId;

    private final Map<NotificationType, Boolean> pushNotificationTypes;

    public SetPushNotificationSettings(String clientId,
                                       Map<NotificationType, Boolean> pushNotificationTypes) {
        this.clientId = clientId;
        // Only the reference is final. The map is the caller's own instance, so edits to it after
        // construction change what getPushNotificationTypes returns.
        this.pushNotificationTypes = pushNotificationTypes;
    }

    @Override
    public String getClientId() {
        return this.clientId;
    }

    @Override
    public Map<NotificationType, Boolean> getPushNotificationTypes() {
        return this.pushNotificationTypes;
    }
}
