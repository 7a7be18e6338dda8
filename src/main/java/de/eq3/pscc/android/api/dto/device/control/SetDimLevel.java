/*
 * Builds a request that sets the dim level of one device channel; the level is kept as a final
 * double next to the address passed to BaseChannelRequest.
 */
package de.eq3.pscc.android.api.dto.device.control;

import de.eq3.cbcs.platform.api.dto.rest.common.device.control.ISetDimLevelRequest;
import de.eq3.pscc.android.api.dto.device.BaseChannelRequest;

public class SetDimLevel extends BaseChannelRequest implements ISetDimLevelRequest {

    /**
     * Stored exactly as passed; no range or sign check is applied here, so any double, including
     * NaN, is returned unchanged by getDimLevel.
     */
    private final double dimLevel;

    public SetDimLevel(String deviceId, int channelIndex, double dimLevel) {
        super(deviceId, channelIndex);
        this.dimLevel = dimLevel;
    }

    @Override
    public double getDimLevel() {
        return this.dimLevel;
    }

}
