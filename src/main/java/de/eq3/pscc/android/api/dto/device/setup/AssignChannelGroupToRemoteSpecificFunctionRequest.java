/*
 * Holds a request to bind one channel group to a remote-control function named by a string. Unlike
 * the door-lock variant, it implements only the platform interface and not the callback marker.
 */
package de.eq3.pscc.android.api.dto.device.setup;

import de.eq3.cbcs.platform.api.dto.rest.common.device.heating.IAssignChannelGroupToRemoteControlSpecificFunctionRequest;
import de.eq3.pscc.android.api.dto.device.BaseChannelGroupRequest;

public class AssignChannelGroupToRemoteSpecificFunctionRequest extends BaseChannelGroupRequest implements IAssignChannelGroupToRemoteControlSpecificFunctionRequest {

    private String function;

    public AssignChannelGroupToRemoteSpecificFunctionRequest(String deviceId, int channelIndex, String function) {
        super(deviceId, channelIndex);
        // Stored unchecked and returned as is by getFunction.
        this.function = function;
    }

    @Override
    public String getFunction() {

        return function;
    }
}
