package de.eq3.cbcs.platform.api.dto.model.devices.state;

import de.eq3.cbcs.platform.api.dto.model.features.IStateFeature;

/**
 * Boxed Double, so null is possible besides a measured value.
 */
public interface IFeatureCarbonDioxideConcentration extends IStateFeature {

  /**
   * Returns the current carbon dioxide concentration.
   *
   * @return the carbon dioxide concentration
   */
  Double getCarbonDioxideConcentration ();
}
