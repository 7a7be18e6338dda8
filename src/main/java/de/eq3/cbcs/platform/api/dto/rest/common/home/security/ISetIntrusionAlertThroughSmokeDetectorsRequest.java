/*
 * Request contract exposing one boolean flag through an is-style accessor.
 */
package de.eq3.cbcs.platform.api.dto.rest.common.home.security;

import javax.validation.constraints.NotNull;

public interface ISetIntrusionAlertThroughSmokeDetectorsRequest
{
  @NotNull
  boolean isIntrusionAlertThroughSmokeDetectors();
}
