/*
 * Holds a request to put a whole device into an existing meta group. The device is addressed only
 * by its id, with no channel index, and both values are final and set once in the constructor.
 */
package de.eq3.pscc.android.api.dto.device.setup;

import de.eq3.cbcs.platform.api.dto.rest.common.device.IAssignDeviceToMetaGroupRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

public class AssignDeviceToMetaGroupRequest implements CallbackMarker, IAssignDeviceToMetaGroupRequest {

    private final String deviceId;
    private final String groupId;

    public AssignDeviceToMetaGroupRequest(String deviceId, String groupId) {
        this.deviceId = deviceId;
        this.groupId = groupId;
    }

    @Override
    public String getDeviceId() {

        return deviceId;
    }

    @Override
    public String getGroupId() {

        return groupId;
    }
}
