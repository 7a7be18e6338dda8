/*
 * Describes a no-heat-demand rule group. Its type is fixed to NO_HEAT_DEMAND_RULE, and it exposes
 * one read-only flag on top of BaseHeatDemandRuleGroup.
 */
package de.eq3.pscc.android.data.model.groups;

import de.eq3.cbcs.platform.api.dto.model.groups.GroupType;
import de.eq3.cbcs.platform.api.dto.model.groups.INoHeatDemandRuleGroup;

public class NoHeatDemandRuleGroup extends BaseHeatDemandRuleGroup implements INoHeatDemandRuleGroup<ChannelIdentifier> {

    private boolean noHeatDemand;

    @Override
    public GroupType getType() {
        return GroupType.NO_HEAT_DEMAND_RULE;
    }

    @Override
    public Boolean isNoHeatDemand() {
        return noHeatDemand;
    }
}
