package de.eq3.cbcs.platform.api.dto.rest.common.group.heating;

import de.eq3.cbcs.platform.api.dto.model.profiles.ProfileIndex;
import de.eq3.cbcs.platform.api.dto.rest.common.group.IGroupRequest;

import javax.validation.constraints.NotNull;

/**
 * DTO providing the data for setting the active profile.
 */
public interface ISetActiveProfileRequest extends IGroupRequest {

    /**
     * Gets the new active profile index.
     *
     * @return new active profile index.
     */
    @NotNull
    ProfileIndex getProfileIndex();
}
