package de.eq3.cbcs.platform.api.dto.rest.common.group.heating;

import de.eq3.cbcs.platform.api.dto.model.profiles.ProfileIndex;
import de.eq3.cbcs.platform.api.dto.rest.common.group.IGroupRequest;

import javax.validation.constraints.NotNull;

/**
 * DTO providing the data for setting the label of a profile.
 */
public interface ISetProfileLabelRequest extends IGroupRequest {

    /**
     * Gets the new profile label.
     *
     * @return new profile label
     */
    @NotNull
    String getLabel();

    /**
     * Gets the profile identifier to be renamed.
     *
     * @return profile identifier to be renamed.
     */
    @NotNull
    ProfileIndex getProfileIndex();
}
