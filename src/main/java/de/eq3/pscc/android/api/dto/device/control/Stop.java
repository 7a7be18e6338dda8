/*
 * Builds a payload-free stop request for one device channel; only the device id and channel index,
 * passed to BaseChannelRequest, travel with it.
 */
package de.eq3.pscc.android.api.dto.device.control;

import de.eq3.cbcs.platform.api.dto.rest.common.device.control.IStopRequest;
import de.eq3.pscc.android.api.dto.device.BaseChannelRequest;

public class Stop extends BaseChannelRequest implements IStopRequest {

    public Stop(String deviceId, int channelIndex) {
        super(deviceId, channelIndex);
    }

}
