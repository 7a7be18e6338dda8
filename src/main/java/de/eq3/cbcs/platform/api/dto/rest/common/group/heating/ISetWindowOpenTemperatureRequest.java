package de.eq3.cbcs.platform.api.dto.rest.common.group.heating;

import de.eq3.cbcs.platform.api.dto.rest.common.group.IGroupRequest;

import javax.validation.constraints.NotNull;

/**
 * Request to set the temperature thermostats hold while a window is open.
 */
public interface ISetWindowOpenTemperatureRequest extends IGroupRequest {

  /**
   * NotNull. The temperature the thermostats shall set themselves to while a window is detected as open.
   */
  @NotNull
  double getWindowOpenTemperature();
}
