package de.eq3.cbcs.platform.api.dto.rest.common.group;

import javax.validation.constraints.NotNull;

/**
 * DTO providing the data for setting the label of a group.
 */
public interface ISetGroupLabelRequest extends IGroupRequest {

    /**
     * Gets the group name.
     *
     * @return group name
     */
    @NotNull
    String getLabel();
}
