/*
 * Request contract exposing a single integer duration, declared as a required value.
 */
package de.eq3.cbcs.platform.api.dto.rest.common.home.heating;

import javax.validation.constraints.NotNull;

public interface IActivateAbsenceWithDurationRequest
{
  @NotNull
  int getDuration();

}
