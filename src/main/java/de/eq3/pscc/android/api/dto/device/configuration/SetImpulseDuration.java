/*
 * Holds an impulse duration as a double for one device channel, stored once at construction. The
 * class also implements CallbackMarker alongside the request interface.
 */
package de.eq3.pscc.android.api.dto.device.configuration;

import de.eq3.cbcs.platform.api.dto.rest.common.device.configuration.ISetImpulseDurationRequest;
import de.eq3.pscc.android.api.dto.device.BaseChannelRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

public class SetImpulseDuration extends BaseChannelRequest implements CallbackMarker, ISetImpulseDurationRequest {

    private final double impulseDuration;

    public SetImpulseDuration(String deviceId, int channelIndex, double impulseDuration) {
        super(deviceId, channelIndex);
        this.impulseDuration = impulseDuration;
    }

    @Override
    public double getImpulseDuration() {
        return impulseDuration;
    }
}
