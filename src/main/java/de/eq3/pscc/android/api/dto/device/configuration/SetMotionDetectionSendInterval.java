/*
 * Holds a motion detection send interval choice for one device channel and implements
 * CallbackMarker beside the request interface.
 */
package de.eq3.pscc.android.api.dto.device.configuration;

import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureMotionDetectionSendInterval;
import de.eq3.cbcs.platform.api.dto.rest.common.device.configuration.ISetMotionDetectionSendIntervalRequest;
import de.eq3.pscc.android.api.dto.device.BaseChannelRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

public class SetMotionDetectionSendInterval extends BaseChannelRequest
		implements CallbackMarker, ISetMotionDetectionSendIntervalRequest {

	private final IFeatureMotionDetectionSendInterval.SendInterval motionDetectionSendInterval;

	/**
	 * Passes the device id and channel index up to the base request, then stores the interval as
	 * given; a null interval is kept and returned by the getter.
	 */
	public SetMotionDetectionSendInterval(String deviceId, int channelIndex,
			IFeatureMotionDetectionSendInterval.SendInterval motionDetectionSendInterval) {
		super(deviceId, channelIndex);
		this.motionDetectionSendInterval = motionDetectionSendInterval;
	}

	@Override
	public IFeatureMotionDetectionSendInterval.SendInterval getMotionDetectionSendInterval() {
		return motionDetectionSendInterval;
	}
}
