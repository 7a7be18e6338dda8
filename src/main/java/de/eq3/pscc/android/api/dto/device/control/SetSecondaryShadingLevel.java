/*
 * Builds a request that sets the secondary shading level of one device channel; it does not extend
 * SetPrimaryShadingLevel but stores both levels itself, so callers must supply a primary level
 * too.
 */
package de.eq3.pscc.android.api.dto.device.control;

import de.eq3.cbcs.platform.api.dto.rest.common.device.control.ISetSecondaryShadingLevelRequest;
import de.eq3.pscc.android.api.dto.device.BaseChannelRequest;

public class SetSecondaryShadingLevel extends BaseChannelRequest implements ISetSecondaryShadingLevelRequest {

    /**
     * Both levels are written once by the constructor, in argument order primary then secondary,
     * and returned unchanged by their getters.
     */
    private double primaryShadingLevel;
    private double secondaryShadingLevel;

    public SetSecondaryShadingLevel(String deviceId, int channelIndex, double primaryShadingLevel, double secondaryShadingLevel) {
        super(deviceId, channelIndex);
        this.primaryShadingLevel = primaryShadingLevel;
        this.secondaryShadingLevel = secondaryShadingLevel;
    }

    @Override
    public double getPrimaryShadingLevel() {
        return primaryShadingLevel;
    }

    @Override
    public double getSecondaryShadingLevel() {
        return secondaryShadingLevel;
    }
}
