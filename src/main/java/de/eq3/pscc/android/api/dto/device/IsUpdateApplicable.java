/*
 * Immutable request carrying one device id, set by the constructor, for IIsUpdateApplicableRequest
 * and CallbackMarker.
 */
package de.eq3.pscc.android.api.dto.device;

import de.eq3.cbcs.platform.api.dto.rest.common.device.IIsUpdateApplicableRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

public class IsUpdateApplicable implements CallbackMarker, IIsUpdateApplicableRequest {

    private final String deviceId;

    /**
     * Accepts any string, null included, without checks.
     */
    public IsUpdateApplicable(String deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public String getDeviceId() {
        return this.deviceId;
    }

}
