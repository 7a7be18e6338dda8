package de.eq3.cbcs.platform.api.dto.rest.common.group.linked.configuration;

import de.eq3.cbcs.platform.api.dto.rest.common.group.IGroupRequest;

import javax.validation.constraints.NotNull;

/**
 * Request to configure a group with the capability of a set on level.
 *
 * This modifies the installation for a given group.
 */
public interface ISetOnLevelRequest extends IGroupRequest {

  /**
   * NotNull. The new value.
   */
  @NotNull
  double getOnLevel();
}
