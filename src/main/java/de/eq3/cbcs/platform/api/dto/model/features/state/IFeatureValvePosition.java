package de.eq3.cbcs.platform.api.dto.model.features.state;

import de.eq3.cbcs.platform.api.dto.model.features.IStateFeature;

/**
 * The valve position of a device.
 *
 */
public interface IFeatureValvePosition extends IStateFeature {

    /*- Getters */
    /**
     * Optional value for the valve position of a device.
     * <p/>
     * This value could be NULL if this feature is not supported.
     * 
     */
    Double getValvePosition();
}
