package de.eq3.cbcs.platform.api.dto.model.profiles;

import javax.validation.constraints.NotNull;

/**
 * Base interface for profiles.
 */
public interface IBaseProfile {

    /**
     * Get the group id for this profile.
     *
     * @return unique group id
     */
    @NotNull
    String getGroupId();

    /**
     * Get the home id for this profile.
     *
     * @return unique home id
     */
    @NotNull
    String getHomeId();

    /**
     * Get the (unique) id of this profile.
     *
     * @return <code>String</code> profile id
     */
    @NotNull
    String getId();

    /**
     * Get the profile type.
     * {@link ProfileType} determines which type of profile (heating related, switching,...) is defined.
     *
     * @return the type of this profile
     */
    @NotNull
    ProfileType getType();

}
