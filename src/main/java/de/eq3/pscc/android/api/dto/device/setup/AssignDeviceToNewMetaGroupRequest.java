/*
 * Holds a request to put a whole device into a new meta group named by a label; it mirrors the
 * existing-group request but carries a label in place of a group id.
 */
package de.eq3.pscc.android.api.dto.device.setup;

import de.eq3.cbcs.platform.api.dto.rest.common.device.IAssignDeviceToNewMetaGroupRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

public class AssignDeviceToNewMetaGroupRequest implements CallbackMarker, IAssignDeviceToNewMetaGroupRequest {

    private final String deviceId;
    private final String label;

    public AssignDeviceToNewMetaGroupRequest(String deviceId, String label) {
        this.deviceId = deviceId;
        this.label = label;
    }

    @Override
    public String getDeviceId() {

        return deviceId;
    }

    @Override
    public String getLabel() {

        return label;
    }
}
