/*
 * Holds whether the motion buffer should be active on one device channel, fixed at construction.
 * The class implements CallbackMarker besides the request interface.
 */
package de.eq3.pscc.android.api.dto.device.configuration;

import de.eq3.cbcs.platform.api.dto.rest.common.device.configuration.ISetMotionBufferActiveRequest;
import de.eq3.pscc.android.api.dto.device.BaseChannelRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

public class SetMotionBufferActive extends BaseChannelRequest
		implements CallbackMarker, ISetMotionBufferActiveRequest {

	private final boolean motionBufferActive;

	public SetMotionBufferActive(String deviceId, int channelIndex,
			boolean motionBufferActive) {
		super(deviceId, channelIndex);
		this.motionBufferActive = motionBufferActive;
	}

	@Override
	public boolean isMotionBufferActive() {
		return motionBufferActive;
	}
}
