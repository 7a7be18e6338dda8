/*
 * Holds a hold time value for one device channel and exposes it through the request interface,
 * while also implementing CallbackMarker.
 */
package de.eq3.pscc.android.api.dto.device.configuration;

import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IOptionalFeatureHoldTime;
import de.eq3.cbcs.platform.api.dto.rest.common.device.configuration.ISetHoldTimeRequest;
import de.eq3.pscc.android.api.dto.device.BaseChannelRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

public class SetHoldTime extends BaseChannelRequest implements CallbackMarker, ISetHoldTimeRequest {


    /**
     * Not final, but private with no writer other than the constructor.
     */
    private IOptionalFeatureHoldTime.HoldTime holdTime;

    public SetHoldTime(String deviceId, int channelIndex, IOptionalFeatureHoldTime.HoldTime holdTime) {
        super(deviceId, channelIndex);
        this.holdTime = holdTime;
    }

    @Override
    public IOptionalFeatureHoldTime.HoldTime getHoldTime() {
        return holdTime;
    }
}
