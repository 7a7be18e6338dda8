/*
 * Builds a payload-free request to reset the passage counter of one device channel; the device id
 * and channel index are its only data and are passed to BaseChannelRequest.
 */
package de.eq3.pscc.android.api.dto.device.control;

import de.eq3.cbcs.platform.api.dto.rest.common.device.control.IResetPassageCounterRequest;
import de.eq3.pscc.android.api.dto.device.BaseChannelRequest;

public class ResetPassageCounter extends BaseChannelRequest implements IResetPassageCounterRequest {

    public ResetPassageCounter(String deviceId, int channelIndex) {
        super(deviceId, channelIndex);
    }

}
