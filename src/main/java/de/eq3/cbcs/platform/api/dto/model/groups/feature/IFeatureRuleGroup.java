package de.eq3.cbcs.platform.api.dto.model.groups.feature;

/**
 * Base for rule groups; the triggered state is read-only here.
 */
public interface IFeatureRuleGroup extends IFeatureGroup
{
    /**
     * Gets a boolean value, indicating whether the rule group is triggered.
     *
     * @return True, if the rule group is triggered; otherwise false.
     */
    boolean isTriggered();
}
