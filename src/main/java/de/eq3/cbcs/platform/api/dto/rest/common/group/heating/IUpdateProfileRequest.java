package de.eq3.cbcs.platform.api.dto.rest.common.group.heating;

import de.eq3.cbcs.platform.api.dto.model.profiles.IProfile;
import de.eq3.cbcs.platform.api.dto.model.profiles.ProfileIndex;
import de.eq3.cbcs.platform.api.dto.rest.common.group.IGroupRequest;

import javax.validation.constraints.NotNull;

/**
 * Request to update a profile on a heating group.
 *
 * This modifies the installation for a given group.
 */
public interface IUpdateProfileRequest<T extends IProfile<?>> extends IGroupRequest {

    /**
     * The updated profile.
     *
     * @return NotNull
     */
    @NotNull
    T getProfile();

    /**
     * The index of the profile.
     *
     * @return NotNull
     */
    @NotNull
    ProfileIndex getProfileIndex();
}
