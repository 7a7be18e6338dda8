package de.eq3.cbcs.platform.api.dto.model.features.state;

/**
 * A water detection feature, extending the moisture detection.
 *
 */
public interface IFeatureWaterDetection extends IFeatureMoistureDetection {

    /*- Getters */
    /**
     * Optional value which signals if a water level was detected. This value could be NULL if this feature is not
     * supported.
     * 
     */
    Boolean isWaterlevelDetected();
}
