package de.eq3.cbcs.platform.api.dto.rest.common.group;

import javax.validation.constraints.NotNull;

/**
 * Request data related to common group operations.
 */
public interface IGroupRequest {

    /**
     * Get the group identifier to be addressed.
     *
     * @return group identifier to be addressed.
     */
    @NotNull
    String getGroupId();
}
