/*
 * Request that carries a double delay compensation value for a device channel; the device id and
 * channel index are passed to BaseChannelRequest.
 */
package de.eq3.pscc.android.api.dto.device.configuration;

import de.eq3.cbcs.platform.api.dto.rest.common.device.configuration.ISetDelayCompensationValueRequest;
import de.eq3.pscc.android.api.dto.device.BaseChannelRequest;

public class SetDelayCompensationValue extends BaseChannelRequest implements ISetDelayCompensationValueRequest {

	/**
	 * Final and unchecked, so the getter returns the exact double passed in, sign included.
	 */
	private final double delayCompensationValue;

	public SetDelayCompensationValue(String deviceId, int channelIndex, double delayCompensationValue) {
		super(deviceId, channelIndex);
		this.delayCompensationValue = delayCompensationValue;
	}

	@Override
	public double getDelayCompensationValue() {
		return delayCompensationValue;
	}

}
