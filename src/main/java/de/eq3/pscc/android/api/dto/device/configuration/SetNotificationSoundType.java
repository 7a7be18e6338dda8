/*
 * Holds a notification sound type together with a high-to-low flag for one device channel. Both
 * are fixed at construction and read separately through the two request interface getters.
 */
package de.eq3.pscc.android.api.dto.device.configuration;

import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureNotificationSoundType;
import de.eq3.cbcs.platform.api.dto.rest.common.device.configuration.ISetNotificationSoundTypeRequest;
import de.eq3.pscc.android.api.dto.device.BaseChannelRequest;

public class SetNotificationSoundType extends BaseChannelRequest
		implements ISetNotificationSoundTypeRequest {

	private final IFeatureNotificationSoundType.SoundType notificationSoundType;
	/**
	 * Kept next to the sound type and read through isHighToLow; this class gives it no meaning of
	 * its own.
	 */
	private final boolean highToLow;

	public SetNotificationSoundType(String deviceId, int channelIndex,
			IFeatureNotificationSoundType.SoundType notificationSoundType, boolean highToLow) {
		super(deviceId, channelIndex);
		this.notificationSoundType = notificationSoundType;
		this.highToLow = highToLow;
	}

	@Override
	public IFeatureNotificationSoundType.SoundType getNotificationSoundType() {
		return notificationSoundType;
	}

	@Override
	public boolean isHighToLow() {
		return highToLow;
	}
}
