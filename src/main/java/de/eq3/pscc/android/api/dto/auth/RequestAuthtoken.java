/*
 * Immutable device id and access point id holder implementing IRequestAuthTokenRequest and
 * CallbackMarker, with both fields set by the constructor and read through getters.
 */
package de.eq3.pscc.android.api.dto.auth;

import de.eq3.cbcs.platform.api.dto.rest.common.auth.IRequestAuthTokenRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

public class RequestAuthtoken implements CallbackMarker, IRequestAuthTokenRequest {

    private final String deviceId;

    private final String accessPointId;

    public RequestAuthtoken(String deviceId, String accessPointId) {
        this.deviceId = deviceId;
        this.accessPointId = accessPointId;
    }

    public String getAccessPointId() {
        return this.accessPointId;
    }

    @Override
    public String getDeviceId() {
        return this.deviceId;
    }

}
