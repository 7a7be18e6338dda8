package de.eq3.cbcs.platform.api.dto.rest.common.group.heating;

import de.eq3.cbcs.platform.api.dto.model.profiles.ProfileIndex;
import de.eq3.cbcs.platform.api.dto.rest.common.group.IGroupRequest;

import java.util.Map;

import javax.validation.constraints.NotNull;

/**
 * DTO providing the data for setting the visibility of profiles.
 */
public interface ISetProfileVisibleRequest extends IGroupRequest {

    /**
     * Gets the new visibility of all profiles.
     *
     * @return visibility of all profiles.
     */
    @NotNull
    Map<ProfileIndex, Boolean> getProfileVisibility();
}
