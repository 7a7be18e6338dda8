/*
 * Request carrying a required set of group id strings rather than a single group id.
 */
package de.eq3.cbcs.platform.api.dto.rest.common.group.rule;

import java.util.Set;

import javax.validation.constraints.NotNull;

public interface IDeleteOutdoorClimateSensorRequest {

    @NotNull
    Set<String> getGroupIds();

}
