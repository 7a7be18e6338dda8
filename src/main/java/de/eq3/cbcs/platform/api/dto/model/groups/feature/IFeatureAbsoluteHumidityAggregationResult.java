package de.eq3.cbcs.platform.api.dto.model.groups.feature;

import de.eq3.cbcs.platform.api.dto.model.features.IStateFeature;

/**
 * Combines a state result with the humidity thresholds, so a single object reports both.
 */
public interface IFeatureAbsoluteHumidityAggregationResult extends IFeatureGroup, IStateFeature, IFeatureHumidityThreshold
{

    /**
     * Gets the result of the ventilation recommendation.
     *
     * @return The result of the ventilation recommendation.
     */
    boolean isVentilationRecommended();
}
