/*
 * Immutable request that sets an integer trigger angle on one acceleration sensor channel, with
 * the device id and channel index passed to BaseChannelRequest.
 */
package de.eq3.pscc.android.api.dto.device.configuration;

import de.eq3.cbcs.platform.api.dto.rest.common.device.configuration.ISetAccelerationSensorTriggerAngleRequest;
import de.eq3.pscc.android.api.dto.device.BaseChannelRequest;

public class SetAccelerationSensorTriggerAngle extends BaseChannelRequest implements ISetAccelerationSensorTriggerAngleRequest {
	
	/**
	 * Plain int copied from the constructor; no bound on the angle is enforced here, so negative
	 * or very large values are kept as given.
	 */
	private final int accelerationSensorTriggerAngle;

	public SetAccelerationSensorTriggerAngle(String deviceId, int channelIndex, int accelerationSensorTriggerAngle) {
		super(deviceId, channelIndex);
		this.accelerationSensorTriggerAngle = accelerationSensorTriggerAngle;
	}

	@Override
	public int getAccelerationSensorTriggerAngle() {
		return accelerationSensorTriggerAngle;
	}
	
}
