package de.eq3.cbcs.platform.api.dto.model.devices.configuration.internallink;

import de.eq3.cbcs.platform.api.dto.model.features.IConfigurationFeature;

import javax.validation.constraints.NotNull;

/**
 * Shared by shutter and shading links. The secondary lighter feature extends it, so shading links
 * carry both positions.
 */
public interface IFeaturePrimaryLighterPosition extends IConfigurationFeature {

  /**
   * Returns the primary lighter position.
   *
   * @return the primary lighter position
   */
  @NotNull
  double getPrimaryLighterPosition ();

  /**
   * Takes a primitive double, so null cannot be passed.
   */
  void setPrimaryLighterPosition (double primaryLighterPosition);
}
