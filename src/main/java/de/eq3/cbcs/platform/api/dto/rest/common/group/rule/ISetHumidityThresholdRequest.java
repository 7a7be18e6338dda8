/*
 * Group request carrying a single int humidity threshold along with the members of IGroupRequest.
 */
package de.eq3.cbcs.platform.api.dto.rest.common.group.rule;

import de.eq3.cbcs.platform.api.dto.rest.common.group.IGroupRequest;

import javax.validation.constraints.NotNull;

public interface ISetHumidityThresholdRequest extends IGroupRequest {
	@NotNull int getHumidityThreshold();
}
