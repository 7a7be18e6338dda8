package de.eq3.cbcs.platform.api.dto.model.devices.state;

import de.eq3.cbcs.platform.api.dto.model.features.IOptionalFeature;
import de.eq3.cbcs.platform.api.dto.model.features.IStateFeature;

/**
 * Optional state feature. The boxed flag may be null.
 */
public interface IFeatureDeviceOverloaded extends IStateFeature, IOptionalFeature {

  /**
   * Returns if the device is overloaded.
   *
   * @return true if the device is overloaded
   */
  Boolean isDeviceOverloaded ();

}
