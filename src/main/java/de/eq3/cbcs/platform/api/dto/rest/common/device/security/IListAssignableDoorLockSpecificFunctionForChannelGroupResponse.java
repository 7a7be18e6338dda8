package de.eq3.cbcs.platform.api.dto.rest.common.device.security;

import java.util.Set;

import javax.validation.constraints.NotNull;

/**
 * DTO providing the response data for listing the door lock specific functions assignable to a channel group.
 */
public interface IListAssignableDoorLockSpecificFunctionForChannelGroupResponse {

    /**
     * Gets list of possible, not yet assigned functions for the selected channel group.
     *
     * @return list of possible, not yet assigned functions for the selected channel group.
     */
    @NotNull
    Set<String> getFunctions();
}
