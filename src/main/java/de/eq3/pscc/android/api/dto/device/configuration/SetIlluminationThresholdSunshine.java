/*
 * Holds a sunshine illumination threshold as a double for one device channel. The constructor
 * forwards the device id and channel index to the base request, and the getter returns the
 * threshold unchanged.
 */
package de.eq3.pscc.android.api.dto.device.configuration;

import de.eq3.cbcs.platform.api.dto.rest.common.device.configuration.ISetIlluminationThresholdSunshineRequest;
import de.eq3.pscc.android.api.dto.device.BaseChannelRequest;

public class SetIlluminationThresholdSunshine extends BaseChannelRequest
		implements ISetIlluminationThresholdSunshineRequest {

	private final double illuminationThresholdSunshine;

	public SetIlluminationThresholdSunshine(String deviceId, int channelIndex,
			double illuminationThresholdSunshine) {
		super(deviceId, channelIndex);
		this.illuminationThresholdSunshine = illuminationThresholdSunshine;
	}

	@Override
	public double getIlluminationThresholdSunshine() {
		return illuminationThresholdSunshine;
	}
}
