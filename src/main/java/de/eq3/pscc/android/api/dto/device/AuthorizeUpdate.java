/*
 * Immutable request carrying one device id, set by the constructor, for IAuthorizeUpdateRequest
 * and CallbackMarker.
 */
package de.eq3.pscc.android.api.dto.device;

import de.eq3.cbcs.platform.api.dto.rest.common.device.IAuthorizeUpdateRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

public class AuthorizeUpdate implements CallbackMarker, IAuthorizeUpdateRequest {

    private final String deviceId;

    /**
     * Accepts any string, null included, without checks.
     */
    public AuthorizeUpdate(String deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public String getDeviceId() {
        return this.deviceId;
    }

}
