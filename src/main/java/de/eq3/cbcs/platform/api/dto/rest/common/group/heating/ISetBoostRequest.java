package de.eq3.cbcs.platform.api.dto.rest.common.group.heating;

import de.eq3.cbcs.platform.api.dto.rest.common.group.IGroupRequest;

import javax.validation.constraints.NotNull;

/**
 * DTO providing the data for setting the boost state.
 */
public interface ISetBoostRequest extends IGroupRequest {

    /**
     * Gets the state of the boost
     *
     * @return state of the boost
     */
    @NotNull
    boolean isBoost();
}
