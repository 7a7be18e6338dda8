/*
 * Group request carrying a required profile object whose type T is bounded by IBaseProfile, so
 * every profile kind can reuse this request shape.
 */
package de.eq3.cbcs.platform.api.dto.rest.common.group.profile;

import de.eq3.cbcs.platform.api.dto.model.profiles.IBaseProfile;
import de.eq3.cbcs.platform.api.dto.rest.common.group.IGroupRequest;

import javax.validation.constraints.NotNull;

public interface IUpdateProfileRequest<T extends IBaseProfile> extends IGroupRequest {
	@NotNull T getProfile();
}
