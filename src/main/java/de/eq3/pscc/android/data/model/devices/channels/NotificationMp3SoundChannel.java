/*
 * Holds a notification sound channel's profile mode, sound file and volume level, each with a
 * getter and setter.
 */
package de.eq3.pscc.android.data.model.devices.channels;

import de.eq3.cbcs.platform.api.dto.model.devices.channels.INotificationMp3SoundChannel;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureProfileMode;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureMp3SoundState;

public class NotificationMp3SoundChannel extends FunctionalChannel implements INotificationMp3SoundChannel {
    private IFeatureProfileMode.ProfileMode profileMode;
    private IFeatureMp3SoundState.SoundFile soundFile;
    /**
     * This is a boxed Double, so it reads null until set, and setVolumeLevel accepts null with no
     * range check.
     */
    private Double volumeLevel;
    @Override
    public IFeatureProfileMode.ProfileMode getProfileMode() {
        return profileMode;
    }

    @Override
    public IFeatureMp3SoundState.SoundFile getSoundFile() {
        return soundFile;
    }

    @Override
    public Double getVolumeLevel() {
        return volumeLevel;
    }

    public void setProfileMode(IFeatureProfileMode.ProfileMode profileMode) {
        this.profileMode = profileMode;
    }

    @Override
    public void setSoundFile(IFeatureMp3SoundState.SoundFile soundFile) {
        this.soundFile = soundFile;
    }

    @Override
    public void setVolumeLevel(Double volumeLevel) {
        this.volumeLevel = volumeLevel;
    }
}
