package de.eq3.cbcs.platform.api.dto.model.features.state;

import de.eq3.cbcs.platform.api.dto.model.features.IStateFeature;

/**
 * Setpoint temperature.
 *
 */
public interface IFeatureSetPointTemperature extends IStateFeature {

    /*- Getters */
    /**
     * Optional nested value for the setpoint temperature. This value could be NULL if this feature is not supported.
     * 
     */
    Double getSetPointTemperature();
}
