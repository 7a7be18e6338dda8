/*
 * Request that sets how many brightness measurements a device channel uses, passing the device id
 * and channel index to BaseChannelRequest.
 */
package de.eq3.pscc.android.api.dto.device.configuration;

import de.eq3.cbcs.platform.api.dto.rest.common.device.configuration.ISetBrightnessFilterRequest;
import de.eq3.pscc.android.api.dto.device.BaseChannelRequest;

public class SetBrightnessFilter extends BaseChannelRequest implements ISetBrightnessFilterRequest {

	/**
	 * Kept as given with no lower or upper bound, so zero or negative counts pass through.
	 */
	private final int numberOfBrightnessMeasurements;

	public SetBrightnessFilter(String deviceId, int channelIndex, int numberOfBrightnessMeasurements) {
		super(deviceId, channelIndex);
		this.numberOfBrightnessMeasurements = numberOfBrightnessMeasurements;
	}

	@Override
	public int getNumberOfBrightnessMeasurements() {
		return numberOfBrightnessMeasurements;
	}

}
