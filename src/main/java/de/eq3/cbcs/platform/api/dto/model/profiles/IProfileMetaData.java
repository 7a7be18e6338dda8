package de.eq3.cbcs.platform.api.dto.model.profiles;

import javax.validation.constraints.NotNull;

/**
 * Meta data for a profiles.
 */
public interface IProfileMetaData {

    /**
     * Gets the id of the group, which is assigned to the profile.
     *
     * @return Id of assigned group.
     */
    @NotNull
    String getGroupId();

    /**
     * Gets the index that identifies the profile in the group device.
     *
     * @return index of the profile.
     */
    @NotNull
    ProfileIndex getIndex();

    /**
     * Gets the name of the profile.
     *
     * @return the profile name
     */
    @NotNull
    String getName();

    /**
     * Get the profile id of this profile.
     *
     * @return the {@link IProfile} id the metadata instance is assigned to
     */
    @NotNull
    String getProfileId();

    /**
     * Gets whether the profile must be activated?
     *
     * @return whether the profile must be activated
     */
    @NotNull
    boolean isEnabled();

    /**
     * Gets whether the profile should be visible in User interfaces like the smartphone app.
     *
     * @return whether the profile should be visible in the smartphone app.
     */
    @NotNull
    boolean isVisible();

}
