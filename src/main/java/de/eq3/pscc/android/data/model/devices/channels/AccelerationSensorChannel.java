/*
 * Extends the tilt and vibration sensor channel with two notification sound settings, one for each
 * transition direction. Each setting is a plain read-write property with no validation.
 */
package de.eq3.pscc.android.data.model.devices.channels;

import de.eq3.cbcs.platform.api.dto.model.devices.channels.IAccelerationSensorChannel;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureNotificationSoundType;

public class AccelerationSensorChannel extends TiltVibrationSensorChannel implements IAccelerationSensorChannel {

	/**
	 * Sound for the high-to-low transition. No default is assigned, so the getter returns null
	 * until the setter runs.
	 */
	private IFeatureNotificationSoundType.SoundType notificationSoundTypeHighToLow;
	/**
	 * Low-to-high counterpart. It is set independently, so the two directions may hold different
	 * sound types or the same one.
	 */
	private IFeatureNotificationSoundType.SoundType notificationSoundTypeLowToHigh;

    @Override
    public IFeatureNotificationSoundType.SoundType getNotificationSoundTypeHighToLow() {
        return notificationSoundTypeHighToLow;
    }

    @Override
    public IFeatureNotificationSoundType.SoundType getNotificationSoundTypeLowToHigh() {
        return notificationSoundTypeLowToHigh;
    }

    @Override
    public void setNotificationSoundTypeHighToLow(IFeatureNotificationSoundType.SoundType notificationSoundTypeHighToLow) {
        this.notificationSoundTypeHighToLow = notificationSoundTypeHighToLow;
    }

    @Override
    public void setNotificationSoundTypeLowToHigh(IFeatureNotificationSoundType.SoundType notificationSoundTypeLowToHigh) {
        this.notificationSoundTypeLowToHigh = notificationSoundTypeLowToHigh;
    }
}
