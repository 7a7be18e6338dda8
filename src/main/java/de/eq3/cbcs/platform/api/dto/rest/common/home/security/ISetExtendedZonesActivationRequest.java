/*
 * Request contract combining a boolean flag with a map from string keys to per-key boolean values.
 */
package de.eq3.cbcs.platform.api.dto.rest.common.home.security;

import java.util.Map;

import javax.validation.constraints.NotNull;

public interface ISetExtendedZonesActivationRequest
{
  @NotNull
  boolean isIgnoreLowBat();

  /**
   * A null map fails validation, but this constraint does not check null Boolean values inside the
   * map.
   */
  @NotNull
  Map<String, Boolean> getZonesActivation();
}
