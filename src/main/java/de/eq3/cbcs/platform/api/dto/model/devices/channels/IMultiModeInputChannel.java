/*
 * Multi mode input channel combining the base channel with an optional window state feature and
 * the binary behavior type configuration.
 */
package de.eq3.cbcs.platform.api.dto.model.devices.channels;

import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureBinaryBehaviorType;
import de.eq3.cbcs.platform.api.dto.model.features.state.IOptionalFeatureWindowState;

public interface IMultiModeInputChannel extends IFunctionalChannel, IOptionalFeatureWindowState, IFeatureBinaryBehaviorType {

	
}
