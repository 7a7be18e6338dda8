package de.eq3.cbcs.platform.api.dto.rest.common.group.linked;

import javax.validation.constraints.NotNull;

/**
 * Request to create an extended linked group.
 */
public interface ICreateExtendedLinkedGroupRequest {

  /**
   * The label to be assigned to the new group.
   *
   * @return NotNull
   */
  @NotNull
  String getLabel();
}
