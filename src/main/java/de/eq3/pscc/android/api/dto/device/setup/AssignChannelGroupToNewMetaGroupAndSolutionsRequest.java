/*
 * Holds a request to assign one channel group to a new meta group, named by a label rather than an
 * id, together with a set of function categories. Only the label and the set are kept here.
 */
package de.eq3.pscc.android.api.dto.device.setup;

import de.eq3.cbcs.platform.api.dto.model.common.FunctionCategory;
import de.eq3.cbcs.platform.api.dto.rest.common.device.IAssignChannelGroupToNewMetaGroupAndSolutionsRequest;
import de.eq3.pscc.android.api.dto.device.BaseChannelGroupRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

import java.util.Set;

public class AssignChannelGroupToNewMetaGroupAndSolutionsRequest extends BaseChannelGroupRequest implements CallbackMarker,IAssignChannelGroupToNewMetaGroupAndSolutionsRequest {

    private final String label;
    private final Set<FunctionCategory> solutions;

    public AssignChannelGroupToNewMetaGroupAndSolutionsRequest(String deviceId, int channelIndex, String label, Set<FunctionCategory> solutions) {
        super(deviceId, channelIndex);
        this.label = label;
        // The set is kept by reference, so changes the caller makes after construction are seen by
        // getSolutions; a null set is returned as null.
        this.solutions = solutions;
    }

    @Override
    public String getLabel() {

        return label;
    }

    @Override
    public Set<FunctionCategory> getSolutions() {

        return solutions;
    }
}
