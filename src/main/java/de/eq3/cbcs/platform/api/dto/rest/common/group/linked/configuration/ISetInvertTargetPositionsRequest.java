package de.eq3.cbcs.platform.api.dto.rest.common.group.linked.configuration;

import de.eq3.cbcs.platform.api.dto.rest.common.group.IGroupRequest;

/**
 * Request to configure a group with the capability to invert target positions.
 *
 * This modifies the installation for a given group.
 */
public interface ISetInvertTargetPositionsRequest extends IGroupRequest {

  /**
   * Whether target positions shall be inverted or not.
   */
  boolean getInvertTargetPositions();
}
