package de.eq3.pscc.android.api.dto.device.setup;

import de.eq3.cbcs.platform.api.dto.rest.common.device.heating.IListAssignableFloorHeatingSpecificGroupsForChannelGroupRequest;
import de.eq3.pscc.android.api.dto.device.BaseChannelGroupRequest;

/**
 * Carries only the device id and channel index. The request has no fields of its own.
 */
public class ListAssignableFloorHeatingSpecificGroupsForChannelGroupRequest extends BaseChannelGroupRequest implements IListAssignableFloorHeatingSpecificGroupsForChannelGroupRequest {

    public ListAssignableFloorHeatingSpecificGroupsForChannelGroupRequest(String deviceId, int channelIndex) {
        super(deviceId, channelIndex);
    }
}
