package de.eq3.cbcs.platform.api.dto.rest.common.device.heating;

import java.util.Set;

import javax.validation.constraints.NotNull;

/**
 * DTO providing the response data for listing the floor heating specific groups assignable to a channel group.
 */
public interface IListAssignableFloorHeatingSpecificGroupsForChannelGroupResponse {

    /**
     * Gets identifiers of groups to which the selected channel group can be assigned.
     *
     * @return list identifiers of groups to which the selected channel group can be assigned
     */
    @NotNull
    Set<String> getGroups();

    /**
     * Gets whether it is possible to create a new heat-demand rule from the assignable group.
     *
     * @return True, if it is possible to create a new heat-demand rule from the assignable group.
     */
    @NotNull
    boolean isNewHeatDemandRuleAssignable();

    /**
     * Gets whether it is possible to create a new heat-demand rule including lead room from the assignable
     * group.
     *
     * @return True, if it is possible to create a new heat-demand rule including lead room from the
     * assignable group.
     */
    @NotNull
    boolean isNewHeatDemandRuleWithLeadRoomAssignable();

    /**
     * Gets whether it is possible to create a new no-heat-demand rule from the assignable group.
     *
     * @return True, if it is possible to create a new no-heat-demand rule from the assignable group.
     */
    @NotNull
    boolean isNewNoHeatDemandRuleAssignable();
}
