package de.eq3.cbcs.platform.api.dto.model.groups.feature;

import de.eq3.cbcs.platform.api.dto.model.features.IConfigurationFeature;

import javax.validation.constraints.NotNull;

/**
 * Uses getActive rather than isActive. Its setActive(boolean) matches
 * IFeatureAccessAuthorizationActive, so a class implementing both has one shared setter.
 */
public interface IFeatureAutoRelockActive extends IConfigurationFeature
{
    /**
     * Gets a value, indicating whether the auto relock is active.
     *
     * @return True, if the auto relock is active; otherwise false.
     */
    @NotNull
    boolean getActive();

    /**
     * Sets a value, indicating whether the auto relock is active.
     *
     * @param active True, if the auto relock is active; otherwise false.
     */
    void setActive(boolean active);
}
