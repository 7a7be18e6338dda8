/*
 * A heat demand rule group that fixes its type as HEAT_DEMAND_RULE and adds a heat demand flag,
 * which has no setter and reads null on a new instance.
 */
package de.eq3.pscc.android.data.model.groups;

import de.eq3.cbcs.platform.api.dto.model.groups.GroupType;
import de.eq3.cbcs.platform.api.dto.model.groups.IHeatDemandRuleGroup;

public class HeatDemandRuleGroup extends BaseHeatDemandRuleGroup implements IHeatDemandRuleGroup<ChannelIdentifier> {

    private Boolean heatDemand;

    @Override
    public GroupType getType() {
        return GroupType.HEAT_DEMAND_RULE;
    }

    @Override
    public Boolean isHeatDemand() {
        return heatDemand;
    }
}
