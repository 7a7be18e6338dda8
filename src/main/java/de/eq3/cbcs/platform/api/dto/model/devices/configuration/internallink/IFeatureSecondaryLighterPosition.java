package de.eq3.cbcs.platform.api.dto.model.devices.configuration.internallink;

import javax.validation.constraints.NotNull;

/**
 * Extends the primary lighter feature, so anything with a secondary lighter position also has a
 * primary one.
 */
public interface IFeatureSecondaryLighterPosition extends IFeaturePrimaryLighterPosition {

  /**
   * Returns the secondary lighter position.
   *
   * @return the secondary lighter position
   */
  @NotNull
  double getSecondaryLighterPosition ();

  /**
   * Takes a primitive double, so null cannot be passed.
   */
  void setSecondaryLighterPosition (double secondaryLighterPosition);
}
