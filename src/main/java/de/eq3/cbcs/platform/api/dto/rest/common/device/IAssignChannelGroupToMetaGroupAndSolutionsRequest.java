package de.eq3.cbcs.platform.api.dto.rest.common.device;

import de.eq3.cbcs.platform.api.dto.model.common.FunctionCategory;
import de.eq3.cbcs.platform.api.dto.rest.common.group.IGroupRequest;

import java.util.Set;

import javax.validation.constraints.NotNull;

/**
 * Combines a device id and channel group index with a group; the solutions must be compatible with
 * the group's current ones and may be empty.
 */
public interface IAssignChannelGroupToMetaGroupAndSolutionsRequest extends IChannelGroupBasedDeviceRequest, IGroupRequest {

    /**
     * @return a Set of the solutions which are intended to be set for the {@code metaGroup};
     *         must be compatible with solutions currently set for the group; list may be empty
     */
    @NotNull
    Set<FunctionCategory> getSolutions();

}
