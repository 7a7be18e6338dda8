/*
 * Holds a request to bind one channel group to a door-lock function named by a string; the device
 * id and channel index go to the base request.
 */
package de.eq3.pscc.android.api.dto.device.setup;

import de.eq3.cbcs.platform.api.dto.rest.common.device.security.IAssignChannelGroupToDoorLockSpecificFunctionRequest;
import de.eq3.pscc.android.api.dto.device.BaseChannelGroupRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

public class AssignChannelGroupToDoorLockSpecificFunction extends BaseChannelGroupRequest implements CallbackMarker, IAssignChannelGroupToDoorLockSpecificFunctionRequest {

    private String function;

    public AssignChannelGroupToDoorLockSpecificFunction(String deviceId, int channelIndex, String function) {
        super(deviceId, channelIndex);
        // No check is made, so a null or empty function is stored and later returned by
        // getFunction as is.
        this.function = function;
    }

    @Override
    public String getFunction() {

        return function;
    }
}
