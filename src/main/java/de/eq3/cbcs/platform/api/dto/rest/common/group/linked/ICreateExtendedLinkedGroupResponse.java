package de.eq3.cbcs.platform.api.dto.rest.common.group.linked;

import de.eq3.cbcs.platform.api.dto.model.IChannelIdentifier;

import javax.validation.constraints.NotNull;

/**
 * Response to create an extended linked group.
 */
public interface ICreateExtendedLinkedGroupResponse<CI extends IChannelIdentifier> extends IListAssignableChannelsResponse<CI> {

  /**
   * The newly-created group identifier.
   *
   * @return NotNull
   */
  @NotNull
  String getGroupId();
}
