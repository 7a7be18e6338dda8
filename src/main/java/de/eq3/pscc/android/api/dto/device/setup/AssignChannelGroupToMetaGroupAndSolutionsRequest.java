/*
 * Holds a request to assign one channel group to an existing meta group and to a set of function
 * categories. The device id and channel index go to the base request, and the group id and set are
 * kept in final fields.
 */
package de.eq3.pscc.android.api.dto.device.setup;

import de.eq3.cbcs.platform.api.dto.model.common.FunctionCategory;
import de.eq3.cbcs.platform.api.dto.rest.common.device.IAssignChannelGroupToMetaGroupAndSolutionsRequest;
import de.eq3.pscc.android.api.dto.device.BaseChannelGroupRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

import java.util.Set;

public class AssignChannelGroupToMetaGroupAndSolutionsRequest extends BaseChannelGroupRequest implements CallbackMarker,IAssignChannelGroupToMetaGroupAndSolutionsRequest {

    private final String groupId;
    private final Set<FunctionCategory> solutions;

    public AssignChannelGroupToMetaGroupAndSolutionsRequest(String deviceId, int channelIndex, String groupId, Set<FunctionCategory> solutions) {
        super(deviceId, channelIndex);
        this.groupId = groupId;
        // The set is stored by reference, not copied, so later changes the caller makes to it show
        // through getSolutions.
        this.solutions = solutions;
    }

    @Override
    public String getGroupId() {

        return groupId;
    }

    @Override
    public Set<FunctionCategory> getSolutions() {

        return solutions;
    }
}
