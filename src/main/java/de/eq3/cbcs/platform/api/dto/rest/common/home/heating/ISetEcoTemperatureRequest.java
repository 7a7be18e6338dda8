/*
 * Request contract exposing one double temperature value, marked as required.
 */
package de.eq3.cbcs.platform.api.dto.rest.common.home.heating;

import javax.validation.constraints.NotNull;

public interface ISetEcoTemperatureRequest
{
  @NotNull
  double getEcoTemperature();
}
