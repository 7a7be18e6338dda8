/*
 * Answer listing the floor-heating groups a channel group may join, plus three flags that say
 * which kinds of new heat-demand rule can be created for it.
 */
package de.eq3.pscc.android.api.dto.device.setup;

import de.eq3.cbcs.platform.api.dto.rest.common.device.heating.IListAssignableFloorHeatingSpecificGroupsForChannelGroupResponse;

import java.util.Set;

public class ListAssignableFloorHeatingSpecificGroupsForChannelGroupResponse implements IListAssignableFloorHeatingSpecificGroupsForChannelGroupResponse {

    /**
     * Nothing in this class writes these fields, so a set not filled from outside stays null and
     * each flag stays false.
     */
    private Set<String> groups;

    private boolean newHeatDemandRuleAssignable;

    private boolean newHeatDemandRuleWithLeadRoomAssignable;

    private boolean newNoHeatDemandRuleAssignable;

    @Override
    public Set<String> getGroups() {
        return groups;
    }

    @Override
    public boolean isNewHeatDemandRuleAssignable() {
        return newHeatDemandRuleAssignable;
    }

    @Override
    public boolean isNewHeatDemandRuleWithLeadRoomAssignable() {
        return newHeatDemandRuleWithLeadRoomAssignable;
    }

    @Override
    public boolean isNewNoHeatDemandRuleAssignable() {
        return newNoHeatDemandRuleAssignable;
    }
}
