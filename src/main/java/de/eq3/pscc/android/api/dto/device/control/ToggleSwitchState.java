/*
 * Builds a payload-free request to toggle the switch state of one device channel, carrying only
 * the device id and channel index passed to BaseChannelRequest.
 */
package de.eq3.pscc.android.api.dto.device.control;

import de.eq3.cbcs.platform.api.dto.rest.common.device.control.IToggleSwitchStateRequest;
import de.eq3.pscc.android.api.dto.device.BaseChannelRequest;

public class ToggleSwitchState extends BaseChannelRequest implements IToggleSwitchStateRequest {

    public ToggleSwitchState(String deviceId, int channelIndex) {
        super(deviceId, channelIndex);
    }

}
