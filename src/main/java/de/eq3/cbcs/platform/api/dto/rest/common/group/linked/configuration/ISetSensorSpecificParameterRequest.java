package de.eq3.cbcs.platform.api.dto.rest.common.group.linked.configuration;

import de.eq3.cbcs.platform.api.dto.model.IChannelIdentifier;
import de.eq3.cbcs.platform.api.dto.model.groups.parameter.ISensorSpecificParameter;
import de.eq3.cbcs.platform.api.dto.rest.common.group.IGroupRequest;

import java.util.Map;

import javax.validation.constraints.NotNull;

/**
 * Request to configure sensor-specific parameters of a group.
 *
 * This modifies the installation for a given group.
 */
public interface ISetSensorSpecificParameterRequest<CI extends IChannelIdentifier, SSP extends ISensorSpecificParameter> extends IGroupRequest {

  /**
   * NotNull. The sensor specific parameters. The map key is the identifier of the sensor channel. The map value
   * is the new sensor-specific parameter to be set for this sensor.
   */
  @NotNull
  Map<CI, SSP> getSensorSpecificParameters();
}
