/*
 * Request assigning a set of group ids to a heating group's heat demand, built on GroupRequest for
 * the owning group id.
 */
package de.eq3.pscc.android.api.dto.group.heating;

import de.eq3.cbcs.platform.api.dto.rest.common.group.heating.ISetHeatDemandGroupsRequest;
import de.eq3.pscc.android.api.dto.group.GroupRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

import java.util.Set;

public class SetHeatDemandGroups extends GroupRequest implements CallbackMarker, ISetHeatDemandGroupsRequest {

    /**
     * The caller's set is kept by reference, not copied.
     */
    private final Set<String> groups;

    public SetHeatDemandGroups(String groupId, Set<String> groups) {
        super(groupId);
        this.groups = groups;
    }

    @Override
    public Set<String> getGroups() {
        return groups;
    }
}
