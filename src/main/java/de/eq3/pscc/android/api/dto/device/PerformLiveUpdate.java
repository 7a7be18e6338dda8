/*
 * Immutable request carrying one device id, set by the constructor, for IPerformLiveUpdateRequest
 * and CallbackMarker.
 */
package de.eq3.pscc.android.api.dto.device;

import de.eq3.cbcs.platform.api.dto.rest.common.device.IPerformLiveUpdateRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

public class PerformLiveUpdate implements CallbackMarker, IPerformLiveUpdateRequest {

    private final String deviceId;

    /**
     * Accepts any string, null included, without checks.
     */
    public PerformLiveUpdate(String deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public String getDeviceId() {
        return this.deviceId;
    }

}
