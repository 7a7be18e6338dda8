/*
 * Immutable request that carries a double filter period for one acceleration sensor channel. The
 * device id and channel index go to BaseChannelRequest, and the getter satisfies
 * ISetAccelerationSensorEventFilterPeriodRequest.
 */
package de.eq3.pscc.android.api.dto.device.configuration;

import de.eq3.cbcs.platform.api.dto.rest.common.device.configuration.ISetAccelerationSensorEventFilterPeriodRequest;
import de.eq3.pscc.android.api.dto.device.BaseChannelRequest;

public class SetAccelerationSensorEventFilterPeriod extends BaseChannelRequest implements ISetAccelerationSensorEventFilterPeriodRequest {

	/**
	 * Stored exactly as passed, with no range check and no NaN check.
	 */
	private final double accelerationSensorEventFilterPeriod;

	public SetAccelerationSensorEventFilterPeriod(String deviceId, int channelIndex, double accelerationSensorEventFilterPeriod) {
		super(deviceId, channelIndex);
		this.accelerationSensorEventFilterPeriod = accelerationSensorEventFilterPeriod;
	}

	@Override
	public double getAccelerationSensorEventFilterPeriod() {
		return accelerationSensorEventFilterPeriod;
	}

}
