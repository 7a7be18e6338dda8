package de.eq3.cbcs.platform.api.dto.rest.common.group;

import javax.validation.constraints.NotNull;

/**
 * DTO providing the data for setting the slats level.
 */
public interface ISetSlatsLevelRequest extends ISetShutterLevelRequest {

    /**
     * Gets the slats level of the shutter.
     *
     * @return slats level of the shutter
     */
    @NotNull
    double getSlatsLevel();
}
