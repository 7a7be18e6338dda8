package de.eq3.cbcs.platform.api.dto.rest.common.device.control;

import javax.validation.constraints.NotNull;

/**
 * Request to play a <b>Sound File</b> with a given <b>Volume Level</b>, <b>On Time</b> and <b>Ramp Time</b> on a
 * given device.
 */
public interface ISetSoundFileVolumeLevelWithTimeRequest extends ISetSoundFileVolumeLevelRequest {

    /**
     * Returns the <b>On Time</b> for the sound playback.
     *
     * @return the <b>On Time</b>.
     */
    @NotNull
    double getOnTime();

    /**
     * Returns the <b>Ramp Time</b> for the sound playback.
     *
     * @return the <b>Ramp Time</b>.
     */
    @NotNull
    double getRampTime();
}
