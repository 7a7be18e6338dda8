package de.eq3.cbcs.platform.api.dto.rest.common.device.control;

import javax.validation.constraints.NotNull;

/**
 * Request to set a <b>Switch State</b> for a given device for a given <b>On Time</b>.
 */
public interface ISetSwitchStateWithTimeRequest extends ISetSwitchStateRequest {

    /**
     * Returns the <b>On Time</b> for the switch drive.
     *
     * @return the <b>On Time</b> for this switch drive.
     */
    @NotNull
    double getOnTime();
}
