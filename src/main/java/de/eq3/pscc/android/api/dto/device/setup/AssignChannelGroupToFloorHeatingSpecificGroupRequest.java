/*
 * Holds a request to put one channel group into a floor-heating group given by its id; the device
 * id and channel index go to the base request.
 */
package de.eq3.pscc.android.api.dto.device.setup;

import de.eq3.cbcs.platform.api.dto.rest.common.device.heating.IAssignChannelGroupToFloorHeatingSpecificGroupRequest;
import de.eq3.pscc.android.api.dto.device.BaseChannelGroupRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

public class AssignChannelGroupToFloorHeatingSpecificGroupRequest extends BaseChannelGroupRequest implements CallbackMarker,IAssignChannelGroupToFloorHeatingSpecificGroupRequest {

    private String groupId;

    public AssignChannelGroupToFloorHeatingSpecificGroupRequest(String deviceId, int channelIndex, String groupId) {
        super(deviceId, channelIndex);
        // The group id is kept unchecked, and getGroupId returns it exactly as passed, null
        // included.
        this.groupId = groupId;
    }

    @Override
    public String getGroupId() {

        return groupId;
    }
}
