package de.eq3.cbcs.platform.api.dto.rest.common.group.heating;

import de.eq3.cbcs.platform.api.dto.model.common.HeatingType;
import de.eq3.cbcs.platform.api.dto.rest.common.group.IGroupRequest;

import javax.validation.constraints.NotNull;

/**
 * DTO providing the data for setting the floor heating mode.
 */
public interface ISetFloorHeatingModeRequest extends IGroupRequest {

    /**
     * Gets the new floor heating mode.
     *
     * @return new floor heating mode
     */
    @NotNull
    HeatingType getFloorHeatingMode();
}
