package de.eq3.cbcs.platform.api.dto.model.groups.feature;

import de.eq3.cbcs.platform.api.dto.model.features.IFeature;

/**
 * Represents the base interface for all group features.
 */
public interface IFeatureGroup extends IFeature
{
}
