/*
 * Reports four illumination readings as nullable Doubles, separate from IFeatureIllumination.
 */
package de.eq3.cbcs.platform.api.dto.model.features.state;

import de.eq3.cbcs.platform.api.dto.model.features.IStateFeature;

public interface IFeatureFilteredIllumination extends IStateFeature
{

    public Double getAverageIllumination();

    /**
     * This matches IFeatureCurrentIllumination's signature, so one method satisfies both.
     */
    public Double getCurrentIllumination();

    public Double getHighestIllumination();

    public Double getLowestIllumination();

}
