/*
 * Request contract exposing one end time as a string, marked required for Bean Validation.
 */
package de.eq3.cbcs.platform.api.dto.rest.common.home.heating;

import javax.validation.constraints.NotNull;

public interface IActivateAbsenceWithPeriodRequest
{
  @NotNull
  String getEndTime();

}
