package de.eq3.cbcs.platform.api.dto.model.groups.feature;

import javax.validation.constraints.NotNull;

public interface IFeatureProfileGroup extends IFeatureGroup
{
    /**
     * Gets the id of the profile of the group.
     *
     * @return The id of the profile.
     */
    @NotNull
    String getProfileId();
}
