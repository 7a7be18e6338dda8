package de.eq3.cbcs.platform.api.dto.model.features.state;

import de.eq3.cbcs.platform.api.dto.model.features.IOptionalFeature;

/**
 * Optional variant of the window state feature.
 *
 */
public interface IOptionalFeatureWindowState extends IOptionalFeature, IFeatureWindowState {

}
