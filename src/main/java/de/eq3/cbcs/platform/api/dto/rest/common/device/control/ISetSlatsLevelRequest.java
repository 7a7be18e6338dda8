package de.eq3.cbcs.platform.api.dto.rest.common.device.control;

import javax.validation.constraints.NotNull;

/**
 * Request to set a <b>Shutter Level</b> with a given <b>Slats Level</b> to a given device.
 */
public interface ISetSlatsLevelRequest extends ISetShutterLevelRequest {

    /**
     * Returns the <b>Slats Level</b> to set.
     *
     * @return the <b>Slats Level</b>.
     */
    @NotNull
    double getSlatsLevel();
}
