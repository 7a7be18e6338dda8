/*
 * Request contract exposing a set of string identifiers; validation rejects a null set, but an
 * empty set passes.
 */
package de.eq3.cbcs.platform.api.dto.rest.common.home.heating;

import java.util.Set;

import javax.validation.constraints.NotNull;

public interface ISetNonAbsenceGroupsRequest
{
  @NotNull
  Set<String> getNonAbsenceGroups();

}
