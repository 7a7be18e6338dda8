package de.eq3.cbcs.platform.api.dto.rest.common.group.linkedProfile;

import de.eq3.cbcs.platform.api.dto.rest.common.group.IGroupRequest;

import java.util.Set;

import javax.validation.constraints.NotNull;

/**
 * Request to set the assigned clients.
 *
 * This modifies the installation for a given group.
 */
public interface ISetAccessAuthorizationClientsRequest extends IGroupRequest {

  /**
   * The identifiers of the clients to which the profile applies.
   *
   * @return NotNull
   */
  @NotNull
  Set<String> getClientIds();
}
