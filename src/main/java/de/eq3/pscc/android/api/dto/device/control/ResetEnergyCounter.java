/*
 * Builds a payload-free request to reset the energy counter of one device channel; its only data,
 * the device id and channel index, is passed to BaseChannelRequest.
 */
package de.eq3.pscc.android.api.dto.device.control;

import de.eq3.cbcs.platform.api.dto.rest.common.device.control.IResetEnergyCounterRequest;
import de.eq3.pscc.android.api.dto.device.BaseChannelRequest;

public class ResetEnergyCounter extends BaseChannelRequest implements IResetEnergyCounterRequest {

    public ResetEnergyCounter(String deviceId, int channelIndex) {
        super(deviceId, channelIndex);
    }

}
