package de.eq3.cbcs.platform.api.dto.model.features.state;

import de.eq3.cbcs.platform.api.dto.model.features.IOptionalFeature;

/**
 * Optional variant of the slats state feature.
 *
 */
public interface IOptionalFeatureSlatsState extends IOptionalFeature, IFeatureSlatsState {

}
