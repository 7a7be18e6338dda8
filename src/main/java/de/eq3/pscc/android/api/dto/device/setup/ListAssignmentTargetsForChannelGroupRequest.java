/*
 * Request for the places one channel group can be assigned to; it adds no fields of its own and
 * only passes the device id and channel index to the base request.
 */
package de.eq3.pscc.android.api.dto.device.setup;

import de.eq3.cbcs.platform.api.dto.rest.common.device.IListAssignmentTargetsForChannelGroupRequest;
import de.eq3.pscc.android.api.dto.device.BaseChannelGroupRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

public class ListAssignmentTargetsForChannelGroupRequest extends BaseChannelGroupRequest implements CallbackMarker, IListAssignmentTargetsForChannelGroupRequest {

    public ListAssignmentTargetsForChannelGroupRequest(String deviceId, int channelIndex) {
        super(deviceId, channelIndex);
    }
}
