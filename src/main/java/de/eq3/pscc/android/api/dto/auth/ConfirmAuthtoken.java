/*
 * Holds the three strings needed to confirm an auth token: device id, access point id and auth
 * token. All are final, fixed by the constructor and returned through getters for
 * IConfirmAuthTokenRequest and CallbackMarker.
 */
package de.eq3.pscc.android.api.dto.auth;

import de.eq3.cbcs.platform.api.dto.rest.common.auth.IConfirmAuthTokenRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

public class ConfirmAuthtoken implements CallbackMarker, IConfirmAuthTokenRequest {

    private final String deviceId;

    private final String accessPointId;

    private final String authToken;

    /**
     * Stores each argument as given; nulls are not rejected.
     */
    public ConfirmAuthtoken(String deviceId, String accessPointId, String authToken) {
        this.deviceId = deviceId;
        this.accessPointId = accessPointId;
        this.authToken = authToken;
    }

    public String getAccessPointId() {
        return this.accessPointId;
    }

    @Override
    public String getAuthToken() {
        return this.authToken;
    }

    @Override
    public String getDeviceId() {
        return this.deviceId;
    }

}
