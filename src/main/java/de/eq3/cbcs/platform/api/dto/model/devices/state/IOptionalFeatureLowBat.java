package de.eq3.cbcs.platform.api.dto.model.devices.state;

import de.eq3.cbcs.platform.api.dto.model.features.IOptionalFeature;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureLowBat;

/**
 * Optional StateFeature which delivers the low battery state.
 */
public interface IOptionalFeatureLowBat extends IOptionalFeature, IFeatureLowBat {

}
