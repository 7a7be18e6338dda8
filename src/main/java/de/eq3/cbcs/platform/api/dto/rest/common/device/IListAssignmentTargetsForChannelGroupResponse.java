/*
 * Response that exposes a required set of assignment targets, whose element type is fixed by the
 * AT parameter, which is bounded by IAssignmentTarget.
 */
package de.eq3.cbcs.platform.api.dto.rest.common.device;

import java.util.Set;

import javax.validation.constraints.NotNull;

public interface IListAssignmentTargetsForChannelGroupResponse<AT extends IAssignmentTarget> {

    /**
     * @return the Set of Assignment Targets
     */
    @NotNull
    Set<AT> getAssignmentTargets();

}
