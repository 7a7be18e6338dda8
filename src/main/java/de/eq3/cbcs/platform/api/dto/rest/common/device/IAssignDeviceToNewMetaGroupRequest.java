package de.eq3.cbcs.platform.api.dto.rest.common.device;

import javax.validation.constraints.NotNull;

/**
 * Whole-device variant with no channel group index; the new group is named by the label.
 */
public interface IAssignDeviceToNewMetaGroupRequest extends IDeviceRequest {

    /**
     * @return the Label of the group to create
     */
    @NotNull
    String getLabel();

}
