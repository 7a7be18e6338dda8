/*
 * Builds a request that sets the primary shading level of one device channel, holding the level as
 * a double alongside the address passed to BaseChannelRequest.
 */
package de.eq3.pscc.android.api.dto.device.control;

import de.eq3.cbcs.platform.api.dto.rest.common.device.control.ISetPrimaryShadingLevelRequest;
import de.eq3.pscc.android.api.dto.device.BaseChannelRequest;

public class SetPrimaryShadingLevel extends BaseChannelRequest implements ISetPrimaryShadingLevelRequest {

    /**
     * Written only by the constructor and returned as is; no range is checked.
     */
    private double primaryShadingLevel;

    public SetPrimaryShadingLevel(String deviceId, int channelIndex, double primaryShadingLevel) {
        super(deviceId, channelIndex);
        this.primaryShadingLevel = primaryShadingLevel;
    }

    @Override
    public double getPrimaryShadingLevel() {
        return primaryShadingLevel;
    }

}
