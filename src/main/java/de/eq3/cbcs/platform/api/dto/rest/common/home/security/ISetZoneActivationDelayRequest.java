/*
 * Request contract exposing one double delay value, marked as required.
 */
package de.eq3.cbcs.platform.api.dto.rest.common.home.security;

import javax.validation.constraints.NotNull;

public interface ISetZoneActivationDelayRequest
{
  @NotNull
  double getZoneActivationDelay();
}
