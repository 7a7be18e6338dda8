package de.eq3.cbcs.platform.api.dto.model.devices.state;

import de.eq3.cbcs.platform.api.dto.model.features.IOptionalFeature;
import de.eq3.cbcs.platform.api.dto.model.features.IStateFeature;

/**
 * Optional StateFeature which delivers an error flag if the lock is jammed.
 */
public interface IOptionalFeatureDeviceErrorLockJammed extends IStateFeature, IOptionalFeature {

	/**
	 * Returns the feature value.
	 */
	Boolean isLockJammed();
}
