/*
 * Reports heat demand as a Boolean that may be null, so check before unboxing.
 */
package de.eq3.cbcs.platform.api.dto.model.features.state;

import de.eq3.cbcs.platform.api.dto.model.features.IStateFeature;

/**
 * General heat demand feature.
 * 
 *
 */
public interface IFeatureHeatDemand extends IStateFeature
{

    public Boolean isHeatDemand();
}
