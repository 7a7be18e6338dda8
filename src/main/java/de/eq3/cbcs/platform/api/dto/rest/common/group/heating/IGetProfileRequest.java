package de.eq3.cbcs.platform.api.dto.rest.common.group.heating;

import de.eq3.cbcs.platform.api.dto.model.profiles.ProfileIndex;
import de.eq3.cbcs.platform.api.dto.rest.common.group.IGroupRequest;

import javax.validation.constraints.NotNull;

/**
 * DTO providing the data for retrieving a profile.
 */
public interface IGetProfileRequest extends IGroupRequest {

    /**
     * Gets the identifier of the profile to be retrieved.
     *
     * @return identifier of the profile to be retrieved.
     */
    @NotNull
    ProfileIndex getProfileIndex();
}
