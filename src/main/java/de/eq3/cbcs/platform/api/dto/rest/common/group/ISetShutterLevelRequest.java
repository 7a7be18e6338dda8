package de.eq3.cbcs.platform.api.dto.rest.common.group;

import javax.validation.constraints.NotNull;

/**
 * DTO providing the data for setting the shutter level.
 */
public interface ISetShutterLevelRequest extends IGroupRequest {

    /**
     * Gets the target level of the shutter.
     *
     * @return target level of the shutter
     */
    @NotNull
    double getShutterLevel();
}
