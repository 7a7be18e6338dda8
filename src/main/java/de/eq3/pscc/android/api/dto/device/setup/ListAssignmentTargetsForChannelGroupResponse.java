/*
 * Answer holding the assignment targets for a channel group, with the interface's type parameter
 * fixed to the AssignmentTarget class; the set stays null until filled from outside.
 */
package de.eq3.pscc.android.api.dto.device.setup;

import de.eq3.cbcs.platform.api.dto.rest.common.device.IListAssignmentTargetsForChannelGroupResponse;

import java.util.Set;

public class ListAssignmentTargetsForChannelGroupResponse implements IListAssignmentTargetsForChannelGroupResponse<AssignmentTarget> {

    private Set<AssignmentTarget> assignmentTargets;

    @Override
    public Set<AssignmentTarget> getAssignmentTargets() {
        return assignmentTargets;
    }
}
