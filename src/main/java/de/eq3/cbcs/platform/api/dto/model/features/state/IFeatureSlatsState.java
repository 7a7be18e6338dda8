package de.eq3.cbcs.platform.api.dto.model.features.state;

import de.eq3.cbcs.platform.api.dto.model.features.IStateFeature;

/**
 * Optional used nested level of the slats of a device. This value could be NULL if this feature is not supported.
 *
 */
public interface IFeatureSlatsState extends IStateFeature {

    /*- Getters */
    /**
     * Optional used nested level of the slats of a device. This value could be NULL if this feature is not supported.
     * 
     */
    Double getSlatsLevel();

    /*- Setter */
    /**
     * Optional setter for the slats level.
     * <p/>
     * @param newSlatsValue The new slats value.
     * 
     */
    void setSlatsLevel(final Double newSlatsValue);
}
