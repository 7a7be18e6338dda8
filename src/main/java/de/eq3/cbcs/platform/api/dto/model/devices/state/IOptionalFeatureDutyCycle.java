package de.eq3.cbcs.platform.api.dto.model.devices.state;

import de.eq3.cbcs.platform.api.dto.model.features.IOptionalFeature;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureDutyCycle;

/**
 * Optional StateFeature which delivers the duty cycle state.
 */
public interface IOptionalFeatureDutyCycle extends IOptionalFeature, IFeatureDutyCycle {

}
