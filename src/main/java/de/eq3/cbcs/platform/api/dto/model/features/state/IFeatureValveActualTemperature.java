package de.eq3.cbcs.platform.api.dto.model.features.state;

import de.eq3.cbcs.platform.api.dto.model.features.IStateFeature;

/**
 * The actual temperature of a valve.
 *
 */
public interface IFeatureValveActualTemperature extends IStateFeature {

    /*- Getters */
    /**
     * Optional nested value for the actual valve temperature. This value could be NULL if this feature is not
     * supported.
     * 
     */
    Double getValveActualTemperature();
}
