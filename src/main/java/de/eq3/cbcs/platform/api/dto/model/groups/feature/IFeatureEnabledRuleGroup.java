package de.eq3.cbcs.platform.api.dto.model.groups.feature;

/**
 * Adds an enabled flag alongside isTriggered from IFeatureRuleGroup; this interface does not
 * couple the two.
 */
public interface IFeatureEnabledRuleGroup extends IFeatureRuleGroup
{

    /**
     * Gets a value, indicating whether or not the rule group is enabled.
     *
     * @return True, if the rule group is enabled; otherwise false.
     */
    boolean isEnabled();

    /**
     * Sets a value, indicating whether or not the rule group is enabled.
     *
     * @param enabled True, if the rule group is enabled; otherwise false.
     */
    void setEnabled(boolean enabled);
}
