/*
 * Combines a profile update of type T with the auto relock flag and delay, so both travel in one
 * request.
 */
package de.eq3.cbcs.platform.api.dto.rest.common.group.profile;

import de.eq3.cbcs.platform.api.dto.model.profiles.IBaseProfile;

public interface IUpdateAutoRelockProfile<T extends IBaseProfile> extends IUpdateProfileRequest<T>, ISetAutoRelockDelayRequest {

}
