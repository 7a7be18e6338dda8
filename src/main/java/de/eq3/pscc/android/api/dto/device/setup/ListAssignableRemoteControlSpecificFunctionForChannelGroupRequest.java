/*
 * Request for the remote-control functions that can be assigned to one channel group; it adds no
 * fields and passes the device id and channel index straight to the base request.
 */
package de.eq3.pscc.android.api.dto.device.setup;

import de.eq3.cbcs.platform.api.dto.rest.common.device.heating.IListAssignableRemoteControlSpecificFunctionForChannelGroupRequest;
import de.eq3.pscc.android.api.dto.device.BaseChannelGroupRequest;

public class ListAssignableRemoteControlSpecificFunctionForChannelGroupRequest extends BaseChannelGroupRequest implements IListAssignableRemoteControlSpecificFunctionForChannelGroupRequest {

    public ListAssignableRemoteControlSpecificFunctionForChannelGroupRequest(String deviceId, int channelIndex) {
        super(deviceId, channelIndex);
    }
}
