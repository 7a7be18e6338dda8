package de.eq3.cbcs.platform.api.dto.model.devices.state;

import de.eq3.cbcs.platform.api.dto.model.features.IOptionalFeature;
import de.eq3.cbcs.platform.api.dto.model.features.IStateFeature;

/**
 * This feature indicates if the profile period limit is reached (true).
 */
public interface IFeatureProfilePeriodLimit extends IOptionalFeature, IStateFeature {

	/**
	 * This returns a boxed Boolean, so null is possible and differs from false.
	 */
	Boolean isProfilePeriodLimitReached();
}
