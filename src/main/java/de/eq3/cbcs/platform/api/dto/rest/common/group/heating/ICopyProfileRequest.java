package de.eq3.cbcs.platform.api.dto.rest.common.group.heating;

import de.eq3.cbcs.platform.api.dto.model.profiles.IProfileMetaData;
import de.eq3.cbcs.platform.api.dto.model.profiles.ProfileIndex;
import de.eq3.cbcs.platform.api.dto.rest.common.group.IGroupRequest;

import java.util.List;

import javax.validation.constraints.NotNull;

/**
 * DTO providing the data for copying a profile.
 */
public interface ICopyProfileRequest<T extends IProfileMetaData> extends IGroupRequest {

    /**
     * Gets the profile index to be copied.
     *
     * @return profile index to be copied.
     */
    @NotNull
    ProfileIndex getProfileIndex();

    /**
     * Gets the target profiles.
     *
     * @return target profiles
     */
    @NotNull
    List<T> getTargetProfiles();
}
