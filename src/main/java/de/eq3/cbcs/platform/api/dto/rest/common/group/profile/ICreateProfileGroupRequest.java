/*
 * Request for a new profile group that carries a single required label string and nothing else.
 */
package de.eq3.cbcs.platform.api.dto.rest.common.group.profile;

import javax.validation.constraints.NotNull;

public interface ICreateProfileGroupRequest {
	@NotNull String getLabel();
}
