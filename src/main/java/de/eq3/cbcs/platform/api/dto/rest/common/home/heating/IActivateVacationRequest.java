/*
 * Request contract pairing a string end time with a double temperature, both marked required.
 */
package de.eq3.cbcs.platform.api.dto.rest.common.home.heating;

import javax.validation.constraints.NotNull;

public interface IActivateVacationRequest
{
  @NotNull
  String getEndTime();

  @NotNull
  double getTemperature();

}
