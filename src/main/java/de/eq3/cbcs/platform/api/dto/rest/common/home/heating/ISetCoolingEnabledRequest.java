/*
 * Request contract exposing one boolean flag through an is-style accessor.
 */
package de.eq3.cbcs.platform.api.dto.rest.common.home.heating;

import javax.validation.constraints.NotNull;

public interface ISetCoolingEnabledRequest
{
  @NotNull
  boolean isCoolingEnabled();
}
