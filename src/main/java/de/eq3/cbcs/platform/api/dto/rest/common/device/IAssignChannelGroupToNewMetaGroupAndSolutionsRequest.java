package de.eq3.cbcs.platform.api.dto.rest.common.device;

import de.eq3.cbcs.platform.api.dto.model.common.FunctionCategory;

import java.util.Set;

import javax.validation.constraints.NotNull;

/**
 * Like the existing-group variant, but the group is created from the label, so there is no group
 * to be compatible with.
 */
public interface IAssignChannelGroupToNewMetaGroupAndSolutionsRequest extends IChannelGroupBasedDeviceRequest {

    /**
     * @return the Label of the group to create
     */
    @NotNull
    String getLabel();

    /**
     * @return a Set of the solutions which are intended to be set for the {@code metaGroup};
     *         list may be empty
     */
    @NotNull
    Set<FunctionCategory> getSolutions();

}
