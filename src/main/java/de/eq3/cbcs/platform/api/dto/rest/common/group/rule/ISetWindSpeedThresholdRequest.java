/*
 * Group request carrying a single double wind speed threshold, which allows fractional values.
 */
package de.eq3.cbcs.platform.api.dto.rest.common.group.rule;

import de.eq3.cbcs.platform.api.dto.rest.common.group.IGroupRequest;

import javax.validation.constraints.NotNull;

public interface ISetWindSpeedThresholdRequest extends IGroupRequest {
	@NotNull double getWindSpeedThreshold();
}
