/*
 * Immutable request with one device id for IDeleteDeviceRequest and CallbackMarker; the field is
 * spelled deviceID, and getDeviceId returns it.
 */
package de.eq3.pscc.android.api.dto.device;

import de.eq3.cbcs.platform.api.dto.rest.common.device.IDeleteDeviceRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

public class DeleteDevice implements IDeleteDeviceRequest, CallbackMarker {

    private final String deviceID;

    public DeleteDevice(String deviceID) {
        this.deviceID = deviceID;
    }

    @Override
    public String getDeviceId() {
        return this.deviceID;
    }

}
