/*
 * Reports a low battery as a Boolean that may be null.
 */
package de.eq3.cbcs.platform.api.dto.model.features.state;

import de.eq3.cbcs.platform.api.dto.model.features.IStateFeature;

/**
 * General low bat feature.
 * 
 *
 */
public interface IFeatureLowBat extends IStateFeature
{

    public Boolean isLowBat();

}
