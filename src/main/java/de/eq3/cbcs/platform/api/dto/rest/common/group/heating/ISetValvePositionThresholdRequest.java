package de.eq3.cbcs.platform.api.dto.rest.common.group.heating;

import de.eq3.cbcs.platform.api.dto.rest.common.group.IGroupRequest;

import javax.validation.constraints.NotNull;

/**
 * Request to set the valve position threshold of a heating group, given as a double.
 */
public interface ISetValvePositionThresholdRequest extends IGroupRequest {

  /**
   * NotNull. The valve position threshold to be set on the heating group.
   */
  @NotNull
  double getValvePositionThreshold();
}
