package de.eq3.cbcs.platform.api.dto.model.groups.feature;

/**
 * setActive(boolean) has the same signature as in IFeatureAutoRelockActive, so a class
 * implementing both shares one setter.
 */
public interface IFeatureAccessAuthorizationActive extends IFeatureGroup
{
    /**
     * Gets a value, indicating whether this feature is active.
     *
     * @return True, if the feature is active; otherwise false.
     */
    boolean isActive();

    /**
     * Sets a value, indicating whether this feature is active.
     *
     * @param active True, if the feature is active; otherwise false.
     */
    void setActive(boolean active);
}
