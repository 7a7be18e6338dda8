/*
 * Request contract exposing one ActivationCondition value, which fails Bean Validation if it is
 * null when the request is checked.
 */
package de.eq3.cbcs.platform.api.dto.rest.common.home.security;

import de.eq3.cbcs.platform.api.dto.model.common.ActivationCondition;

import javax.validation.constraints.NotNull;

public interface ISetZoneActivationModeRequest
{
  @NotNull
  ActivationCondition getSecurityZoneActivationMode();
}
