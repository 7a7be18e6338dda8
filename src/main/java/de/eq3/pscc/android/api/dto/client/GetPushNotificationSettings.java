/*
 * Immutable request holding one client id, fixed by the constructor, implementing
 * IGetPushNotificationSettingsRequest and CallbackMarker.
 */
package de.eq3.pscc.android.api.dto.client;

import de.eq3.cbcs.platform.api.dto.rest.common.client.IGetPushNotificationSettingsRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

public class GetPushNotificationSettings implements CallbackMarker, IGetPushNotificationSettingsRequest {

    private final String clientId;

    /**
     * The id is stored as given, with no checks.
     */
    public GetPushNotificationSettings(String clientId) {
        this.clientId = clientId;
    }

    @Override
    public String getClientId() {
        return this.clientId;
    }

}
