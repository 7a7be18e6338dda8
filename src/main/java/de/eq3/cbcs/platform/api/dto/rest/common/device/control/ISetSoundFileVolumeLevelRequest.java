package de.eq3.cbcs.platform.api.dto.rest.common.device.control;

import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureMp3SoundState;
import de.eq3.cbcs.platform.api.dto.rest.common.device.IChannelBasedDeviceRequest;

import javax.validation.constraints.NotNull;

/**
 * Request to play a <b>Sound File</b> with a given <b>Volume Level</b> on a given device.
 */
public interface ISetSoundFileVolumeLevelRequest extends IChannelBasedDeviceRequest {

    /**
     * Returns the <b>Sound File</b> which should be played back.
     *
     * @return the <b>Sound File</b> for playback.
     */
    @NotNull
    IFeatureMp3SoundState.SoundFile getSoundFile();

    /**
     * Returns the <b>Volume Level</b> to set for the <b>Sound File</b>.
     *
     * @return the <b>Volume Level</b> to set.
     */
    @NotNull
    double getVolumeLevel();
}
