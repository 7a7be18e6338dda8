/*
 * Builds a request that sets both the dim level and the simple RGB color of one device channel,
 * kept as final values exactly as given; SetOpticalSignal extends this class to add a signal
 * behaviour.
 */
package de.eq3.pscc.android.api.dto.device.control;

import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureSimpleRGBColorState;
import de.eq3.cbcs.platform.api.dto.rest.common.device.control.ISetSimpleRGBColorDimLevelRequest;
import de.eq3.pscc.android.api.dto.device.BaseChannelRequest;

public class SetSimpleRGBColorDimLevel extends BaseChannelRequest implements ISetSimpleRGBColorDimLevelRequest {

    private final double dimLevel;
    /**
     * Stored as received, so a null color passed to the constructor makes getSimpleRGBColorState
     * return null.
     */
    private final IFeatureSimpleRGBColorState.SimpleRGBColor simpleRGBColorState;

    public SetSimpleRGBColorDimLevel(String deviceId, int channelIndex, double dimLevel, IFeatureSimpleRGBColorState.SimpleRGBColor simpleRGBColorState) {
        super(deviceId, channelIndex);
        this.dimLevel = dimLevel;
        this.simpleRGBColorState = simpleRGBColorState;
    }

    @Override
    public double getDimLevel() {
        return dimLevel;
    }

    @Override
    public IFeatureSimpleRGBColorState.SimpleRGBColor getSimpleRGBColorState() {
        return simpleRGBColorState;
    }

}
