package de.eq3.cbcs.platform.api.dto.rest.common.device.control;

import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureOpticalSignalBehaviourState;

import javax.validation.constraints.NotNull;

/**
 * Request to set an <b>Optical State</b> with a given <b>RGB Color Level</b> <b>(RGB)</b>, <b>Dim Level</b> and a
 * <b>Optical Behaviour</b>. The <b>On Time</b> can be set with an own defined request.
 */
public interface ISetOpticalSignalRequest extends ISetSimpleRGBColorDimLevelRequest {

    /**
     * Returns the <b>Optical Signal Behaviour</b> to set for the optical signal.
     *
     * @return the <b>Optical Signal Behaviour</b>
     */
    @NotNull
    IFeatureOpticalSignalBehaviourState.OpticalSignalBehaviour getOpticalSignalBehaviour();
}
