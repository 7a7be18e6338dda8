package de.eq3.cbcs.platform.api.dto.model.groups.feature;

import de.eq3.cbcs.platform.api.dto.model.features.IStateFeature;

/**
 * The result is exposed together with the lower and upper thresholds it relates to, through the
 * same object.
 */
public interface IFeatureHumidityValidationResult extends IFeatureGroup, IStateFeature, IFeatureHumidityThreshold
{
    /*
     * Gets the validation result of the concentration of humidity related to the lower and upper threshold.
     *
     * @return The validation result of the concentration of humidity related to the lower and upper threshold.
     */
    HumidityValidationResult getHumidityValidationResult();

    /**
     * One constant per band: below lower, above upper, or between them.
     */
    enum HumidityValidationResult
    {
        LESSER_LOWER_THRESHOLD,
        GREATER_UPPER_THRESHOLD,
        GREATER_LOWER_LESSER_UPPER_THRESHOLD
    }
}
