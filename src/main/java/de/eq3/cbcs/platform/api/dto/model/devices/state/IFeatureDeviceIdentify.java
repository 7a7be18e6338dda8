/*
 * Optional state feature with no accessors; its presence on a type is the whole signal.
 */
package de.eq3.cbcs.platform.api.dto.model.devices.state;

import de.eq3.cbcs.platform.api.dto.model.features.IOptionalFeature;
import de.eq3.cbcs.platform.api.dto.model.features.IStateFeature;

public interface IFeatureDeviceIdentify extends IStateFeature, IOptionalFeature {

}
