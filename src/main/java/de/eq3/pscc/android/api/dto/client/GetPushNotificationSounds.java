/*
 * Immutable request holding one client id, fixed by the constructor, implementing
 * IGetPushNotificationSoundsRequest and CallbackMarker.
 */
package de.eq3.pscc.android.api.dto.client;

import de.eq3.cbcs.platform.api.dto.rest.common.client.IGetPushNotificationSoundsRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

public class GetPushNotificationSounds implements CallbackMarker, IGetPushNotificationSoundsRequest {

    private final String clientId;

    /**
     * The id is stored as given, with no checks.
     */
    public GetPushNotificationSounds(String clientId) {
        this.clientId = clientId;
    }

    @Override
    public String getClientId() {
        return this.clientId;
    }

}
