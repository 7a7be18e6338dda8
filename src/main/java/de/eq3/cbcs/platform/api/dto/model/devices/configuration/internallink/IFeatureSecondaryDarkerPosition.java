package de.eq3.cbcs.platform.api.dto.model.devices.configuration.internallink;

import javax.validation.constraints.NotNull;

/**
 * Extends the primary darker feature, so anything with a secondary darker position also has a
 * primary one.
 */
public interface IFeatureSecondaryDarkerPosition extends IFeaturePrimaryDarkerPosition {

  /**
   * Returns the secondary darker position.
   *
   * @return the secondary darker position
   */
  @NotNull
  double getSecondaryDarkerPosition ();

  /**
   * Takes a primitive double, so null cannot be passed.
   */
  void setSecondaryDarkerPosition (double secondaryDarkerPosition);
}
