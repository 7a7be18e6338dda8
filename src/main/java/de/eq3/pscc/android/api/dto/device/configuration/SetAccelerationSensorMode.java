/*
 * Immutable request that pairs a device channel with an AccelerationSensorMode value. The
 * constructor hands the device id and channel index to BaseChannelRequest and keeps the mode for
 * the ISetAccelerationSensorModeRequest getter.
 */
package de.eq3.pscc.android.api.dto.device.configuration;

import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureAccelerationSensorMode.AccelerationSensorMode;
import de.eq3.cbcs.platform.api.dto.rest.common.device.configuration.ISetAccelerationSensorModeRequest;
import de.eq3.pscc.android.api.dto.device.BaseChannelRequest;

public class SetAccelerationSensorMode extends BaseChannelRequest implements ISetAccelerationSensorModeRequest {
	
	/**
	 * Final and set once; a null mode is accepted and returned as is.
	 */
	private final AccelerationSensorMode accelerationSensorMode;

	public SetAccelerationSensorMode(String deviceId, int channelIndex, AccelerationSensorMode accelerationSensorMode) {
		super(deviceId, channelIndex);
		this.accelerationSensorMode = accelerationSensorMode;
	}

	@Override
	public AccelerationSensorMode getAccelerationSensorMode() {
		return accelerationSensorMode;
	}
	
}
