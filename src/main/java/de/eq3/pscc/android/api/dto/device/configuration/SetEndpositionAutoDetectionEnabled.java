/*
 * Holds whether end position auto detection should be on for one device channel. The flag is fixed
 * at construction, and the device id and channel index are passed up to the base request.
 */
package de.eq3.pscc.android.api.dto.device.configuration;

import de.eq3.cbcs.platform.api.dto.rest.common.device.configuration.ISetEndpositionAutoDetectionEnabledRequest;
import de.eq3.pscc.android.api.dto.device.BaseChannelRequest;

public class SetEndpositionAutoDetectionEnabled extends BaseChannelRequest
		implements ISetEndpositionAutoDetectionEnabledRequest {

	private final boolean endpositionAutoDetectionEnabled;

	public SetEndpositionAutoDetectionEnabled(String deviceId, int channelIndex,
			boolean endpositionAutoDetectionEnabled) {
		super(deviceId, channelIndex);
		this.endpositionAutoDetectionEnabled = endpositionAutoDetectionEnabled;
	}

	@Override
	public boolean isEndpositionAutoDetectionEnabled() {
		return endpositionAutoDetectionEnabled;
	}
}
