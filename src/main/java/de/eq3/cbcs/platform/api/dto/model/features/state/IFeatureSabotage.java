/*
 * Reports sabotage as a Boolean that may be null when unboxed.
 */
package de.eq3.cbcs.platform.api.dto.model.features.state;

import de.eq3.cbcs.platform.api.dto.model.features.IStateFeature;

/**
 * General sabotage feature.
 * 
 *
 */
public interface IFeatureSabotage extends IStateFeature
{

    public Boolean isSabotage();

}
