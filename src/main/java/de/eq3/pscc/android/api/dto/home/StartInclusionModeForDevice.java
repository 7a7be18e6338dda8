/*
 * Request that starts inclusion mode for one device, carrying only the device id, which is fixed
 * at construction and returned by the interface getter.
 */
package de.eq3.pscc.android.api.dto.home;

import de.eq3.cbcs.platform.api.dto.rest.common.home.IStartInclusionModeForDeviceRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

/**
 * Starts the inclusion mode for a device
 */
public class StartInclusionModeForDevice implements IStartInclusionModeForDeviceRequest, CallbackMarker {

    private final String deviceId;

    public StartInclusionModeForDevice(final String deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public String getDeviceId() {
        return deviceId;
    }

}
