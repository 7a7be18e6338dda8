/*
 * Builds a request for an optical signal on one device channel by reusing
 * SetSimpleRGBColorDimLevel for the address, dim level and color and adding an
 * OpticalSignalBehaviour, so one object answers all three getters.
 */
package de.eq3.pscc.android.api.dto.device.control;

import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureOpticalSignalBehaviourState;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureSimpleRGBColorState;
import de.eq3.cbcs.platform.api.dto.rest.common.device.control.ISetOpticalSignalRequest;

public class SetOpticalSignal extends SetSimpleRGBColorDimLevel implements ISetOpticalSignalRequest {

    /**
     * The only field this subclass adds; it is set in the constructor after the parent has stored
     * the dim level and color, and null is kept as given.
     */
    private IFeatureOpticalSignalBehaviourState.OpticalSignalBehaviour opticalSignalBehaviour;

    public SetOpticalSignal(String deviceId, int channelIndex, double dimLevel, IFeatureSimpleRGBColorState.SimpleRGBColor simpleRGBColorState, IFeatureOpticalSignalBehaviourState.OpticalSignalBehaviour opticalSignalBehaviour) {
        super(deviceId, channelIndex, dimLevel, simpleRGBColorState);
        this.opticalSignalBehaviour = opticalSignalBehaviour;
    }

    @Override
    public IFeatureOpticalSignalBehaviourState.OpticalSignalBehaviour getOpticalSignalBehaviour() {
        return opticalSignalBehaviour;
    }

}
