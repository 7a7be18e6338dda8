/*
 * Immutable request pairing a device id with a label, both set once in the constructor, for
 * ISetDeviceLabelRequest and CallbackMarker.
 */
package de.eq3.pscc.android.api.dto.device;

import de.eq3.cbcs.platform.api.dto.rest.common.device.ISetDeviceLabelRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

public class SetDeviceLabel implements ISetDeviceLabelRequest, CallbackMarker {

    private final String deviceId;

    private final String label;

    /**
     * The argument order is deviceId then label, and neither is checked.
     */
    public SetDeviceLabel(String deviceId, String label) {
        this.deviceId = deviceId;
        this.label = label;
    }

    @Override
    public String getDeviceId() {
        return this.deviceId;
    }

    @Override
    public String getLabel() {
        return this.label;
    }
}
