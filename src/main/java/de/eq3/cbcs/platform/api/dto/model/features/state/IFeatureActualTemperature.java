package de.eq3.cbcs.platform.api.dto.model.features.state;

import de.eq3.cbcs.platform.api.dto.model.features.IStateFeature;

/**
 * State interface for thermostat-like devices which report a known actual temperature.
 * 
 *
 */
public interface IFeatureActualTemperature extends IStateFeature
{

    /**
     * Returns the actual temperature.
     * 
     * @return actual temperature.
     */
    Double getActualTemperature();

}
