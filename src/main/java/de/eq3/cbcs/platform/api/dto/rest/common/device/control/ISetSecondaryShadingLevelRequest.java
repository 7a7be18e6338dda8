package de.eq3.cbcs.platform.api.dto.rest.common.device.control;

import javax.validation.constraints.NotNull;

/**
 * Request to set a <b>(Primary) Shading Level</b> and <b>Secondary Shading Level</b> to a given device.
 */
public interface ISetSecondaryShadingLevelRequest extends ISetPrimaryShadingLevelRequest {

    /**
     * Returns the <b>Secondary Shading Level</b> to set.
     *
     * @return the <b>Secondary Shading Level</b>.
     */
    @NotNull
    double getSecondaryShadingLevel();
}
