package de.eq3.cbcs.platform.api.dto.model.features.state;

import de.eq3.cbcs.platform.api.dto.model.features.IStateFeature;

/**
 * The current wind speed.
 *
 */
public interface IFeatureWindSpeed extends IStateFeature {

    /*- Getters */
    /**
     * Optional value for the wind speed of a device.
     * <p/>
     * This value could be NULL if this feature is not supported.
     * 
     */
    Double getWindSpeed();
}
