package de.eq3.cbcs.platform.api.dto.rest.common.device.control;

import javax.validation.constraints.NotNull;

/**
 * Request to set an <b>Optical State</b> with a given <b>RGB Color Level</b> <b>(RGB)</b>, <b>Dim Level</b>,
 * <b>Optical Behaviour</b> and an <b>On Time</b>.
 */
public interface ISetOpticalSignalWithTimeRequest extends ISetOpticalSignalRequest {

    /**
     * Returns the <b>On Time</b> for the optical signal.
     *
     * @return the <b>On Time</b>.
     */
    @NotNull
    double getOnTime();
}
