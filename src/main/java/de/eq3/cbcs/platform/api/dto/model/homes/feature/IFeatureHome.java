package de.eq3.cbcs.platform.api.dto.model.homes.feature;

import de.eq3.cbcs.platform.api.dto.model.features.IFeature;

/**
 * Top level interface for all home related features
 */
public interface IFeatureHome extends IFeature {
}
