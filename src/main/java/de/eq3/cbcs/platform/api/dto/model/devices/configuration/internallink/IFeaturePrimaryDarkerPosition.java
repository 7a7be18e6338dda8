package de.eq3.cbcs.platform.api.dto.model.devices.configuration.internallink;

import de.eq3.cbcs.platform.api.dto.model.features.IConfigurationFeature;

import javax.validation.constraints.NotNull;

/**
 * Shared by shutter and shading links. The secondary darker feature extends it, so shading links
 * carry both positions.
 */
public interface IFeaturePrimaryDarkerPosition extends IConfigurationFeature {

  /**
   * Returns the primary darker position.
   *
   * @return the primary darker position
   */
  @NotNull
  double getPrimaryDarkerPosition ();

  /**
   * Takes a primitive double, so null cannot be passed.
   */
  void setPrimaryDarkerPosition (double primaryDarkerPosition);

}
