package de.eq3.cbcs.platform.api.dto.rest.common.device.control;

import javax.validation.constraints.NotNull;

/**
 * Request for setting a <b>Dim Level</b> for a given device with a given <b>On Time</b> and <b>Ramp Time</b>.
 */
public interface ISetDimLevelWithTimeRequest extends ISetDimLevelRequest {

    /**
     * Returns the <b>On Time</b> to set.
     *
     * @return the <b>On Time</b>.
     */
    @NotNull
    double getOnTime();

    /**
     * Returns the <b>Ramp Time</b> for the dimming step.
     *
     * @return the <b>Ramp Time</b>.
     */
    @NotNull
    double getRampTime();
}
