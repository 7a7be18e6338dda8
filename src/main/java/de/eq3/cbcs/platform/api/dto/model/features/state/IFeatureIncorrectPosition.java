/*
 * Reports incorrect positioning as a nullable Boolean; handle null before unboxing to boolean.
 */
package de.eq3.cbcs.platform.api.dto.model.features.state;

import de.eq3.cbcs.platform.api.dto.model.features.IStateFeature;

/**
 * General incorrect position feature.
 * 
 *
 */
public interface IFeatureIncorrectPosition extends IStateFeature
{

    public Boolean isIncorrectPositioned();

}
