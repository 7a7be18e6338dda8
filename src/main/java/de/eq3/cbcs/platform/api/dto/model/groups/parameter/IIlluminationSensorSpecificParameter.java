/*
 * Illumination sensor parameter with an integer decision value and two calculations that each turn
 * an IFeatureIllumination state into a device-level integer.
 */
package de.eq3.cbcs.platform.api.dto.model.groups.parameter;

import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureIllumination;

public interface IIlluminationSensorSpecificParameter extends ISensorSpecificParameter {

    int getIlluminationDecisionValue();

    int calculateDeviceDecisionValueIllumation(IFeatureIllumination illuminationState);

    int calculateDeviceStatusIllumination(IFeatureIllumination illuminationState);

}
