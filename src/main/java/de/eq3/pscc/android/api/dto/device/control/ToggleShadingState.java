/*
 * Builds a payload-free request to toggle the shading state of one device channel; no target value
 * is sent, only the address passed to BaseChannelRequest.
 */
package de.eq3.pscc.android.api.dto.device.control;

import de.eq3.cbcs.platform.api.dto.rest.common.device.control.IToggleShadingStateRequest;
import de.eq3.pscc.android.api.dto.device.BaseChannelRequest;

public class ToggleShadingState extends BaseChannelRequest implements IToggleShadingStateRequest {

    public ToggleShadingState(String deviceId, int channelIndex) {
        super(deviceId, channelIndex);
    }

}
