package de.eq3.pscc.android.data.model.groups;

import de.eq3.cbcs.platform.api.dto.model.groups.GroupType;
import de.eq3.cbcs.platform.api.dto.model.groups.IHeatDemandRuleWithLeadGroup;

/**
 * A HeatDemandRuleWithLeadGroup is a combination of heat demand rule and
 * lead group. It corresponds to the
 * {@link IHeatDemandRuleWithLeadGroup}
 * data transfer object.
 */
public class HeatDemandRuleWithLeadGroup extends BaseHeatDemandRuleGroup
implements IHeatDemandRuleWithLeadGroup<ChannelIdentifier> {
    /**
     * Nullable wrapper, so isHeatDemand may return null when no demand has been set. Callers
     * unboxing it to boolean would then throw.
     */
    private Boolean heatDemand;
    private String leadGroupId;

    /**
     * {@inheritDoc}
     */
    @Override
    public String getLeadGroupId() {
        return leadGroupId;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public GroupType getType() {
        // Always this fixed constant, independent of any field, so instances of this class never
        // report another group type.
        return GroupType.HEAT_DEMAND_RULE_WITH_LEAD_ROOM;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Boolean isHeatDemand() {
        return heatDemand;
    }

    /**
     * Sets the current heat demand of this group.
     * @param heatDemand the current heat demand of this group.
     */
    public void setHeatDemand(Boolean heatDemand) {
        this.heatDemand = heatDemand;
    }

    /**
     * Sets the id of the lead group.
     * @param leadGroupId The LeadGroup ID
     */
    public void setLeadGroupId(String leadGroupId) {
        this.leadGroupId = leadGroupId;
    }
}
