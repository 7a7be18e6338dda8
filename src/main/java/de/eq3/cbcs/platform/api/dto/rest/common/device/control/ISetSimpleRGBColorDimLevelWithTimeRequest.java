package de.eq3.cbcs.platform.api.dto.rest.common.device.control;

import javax.validation.constraints.NotNull;

/**
 * Request to set an <b>Optical State</b> with a given <b>RGB Color Level</b> <b>(RGB)</b>, <b>Dim Level</b>,
 * <b>On Time</b> and <b>Ramp Time</b>.
 */
public interface ISetSimpleRGBColorDimLevelWithTimeRequest extends ISetSimpleRGBColorDimLevelRequest {

    /**
     * Returns the <b>On Time</b> for the optical signal.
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
