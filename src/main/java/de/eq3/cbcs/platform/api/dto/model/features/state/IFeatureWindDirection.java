package de.eq3.cbcs.platform.api.dto.model.features.state;

import de.eq3.cbcs.platform.api.dto.model.features.IStateFeature;

/**
 * The current wind direction.
 *
 */
public interface IFeatureWindDirection extends IStateFeature {

    /*- Getters */
    /**
     * Optional value for the wind direction. This value could be NULL if this feature is not supported.
     * 
     */
    Double getWindDirection();

    /**
     * Optional value that describes how much the wind direction varies. This value could be NULL if this feature is not
     * supported.
     * 
     */
    Double getWindDirectionVariation();

    /**
     * Optional state that describes if the weathervane needs to be aligned. This value could be NULL if this feature is
     * not supported.
     * 
     */
    Boolean isWeathervaneAlignmentNeeded();
}
