/*
 * Answer with the ids of the meta groups a device can join and whether a new group may be created;
 * fields left unset stay null and false.
 */
package de.eq3.pscc.android.api.dto.device.setup;

import de.eq3.cbcs.platform.api.dto.rest.common.device.IListAssignableMetaGroupsResponse;

import java.util.Set;

public class ListAssignableMetaGroupsResponse implements IListAssignableMetaGroupsResponse {

    private Set<String> metaGroups;
    private boolean newGroupAssignable;

    @Override
    public Set<String> getMetaGroups() {

        return metaGroups;
    }

    @Override
    public boolean isNewGroupAssignable() {
        return newGroupAssignable;
    }
}
