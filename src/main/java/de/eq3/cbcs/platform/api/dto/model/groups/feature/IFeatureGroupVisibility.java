package de.eq3.cbcs.platform.api.dto.model.groups.feature;

import de.eq3.cbcs.platform.api.dto.model.features.IConfigurationFeature;

import javax.validation.constraints.NotNull;

public interface IFeatureGroupVisibility extends IConfigurationFeature, IFeatureGroup
{
    /**
     * Sets the visibility of the group.
     *
     * @param groupVisibility the visibility of the group.
     */
    void setGroupVisibility(GroupVisibility groupVisibility);

    /**
     * Gets the visibility of the group.
     *
     * @return the visibility
     */
    @NotNull GroupVisibility getGroupVisibility();

    /**
     * Constants run from most hidden to fully visible.
     */
    enum GroupVisibility
    {
        INVISIBLE_GROUP_AND_CONTROL,
        INVISIBLE_CONTROL,
        VISIBLE
    }
}
