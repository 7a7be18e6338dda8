/*
 * Request contract exposing one HoldDuration value, which Bean Validation rejects as null when the
 * request is validated.
 */
package de.eq3.cbcs.platform.api.dto.rest.common.home.heating;

import de.eq3.cbcs.platform.api.dto.model.common.HoldDuration;

import javax.validation.constraints.NotNull;

public interface ISetEcoDurationRequest
{
  @NotNull
  HoldDuration getEcoDuration();
}
