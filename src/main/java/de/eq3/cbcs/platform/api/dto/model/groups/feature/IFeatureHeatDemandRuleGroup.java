package de.eq3.cbcs.platform.api.dto.model.groups.feature;

import java.util.Set;

import javax.validation.constraints.NotNull;

public interface IFeatureHeatDemandRuleGroup extends IFeatureRuleGroup
{
    /**
     * Gets the targets of the rule group. The targets are group ids, which are referenced in that rule group.
     *
     * @return target group ids.
     */
    @NotNull
    Set<String> getGroups();
}
