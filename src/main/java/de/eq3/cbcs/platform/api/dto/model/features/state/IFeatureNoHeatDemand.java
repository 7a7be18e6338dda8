/*
 * Reports the absence of heat demand as a nullable Boolean flag.
 */
package de.eq3.cbcs.platform.api.dto.model.features.state;

import de.eq3.cbcs.platform.api.dto.model.features.IStateFeature;

/**
 * General no heat demand feature.
 * 
 *
 */
public interface IFeatureNoHeatDemand extends IStateFeature
{

    public Boolean isNoHeatDemand();
}
