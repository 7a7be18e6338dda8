/*
 * Carries an AccelerationSensorSensitivity choice for a single device channel. The device id and
 * channel index are passed to BaseChannelRequest, and the sensitivity is read back through
 * ISetAccelerationSensorSensitivityRequest.
 */
package de.eq3.pscc.android.api.dto.device.configuration;

import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureAccelerationSensorSensitivity.AccelerationSensorSensitivity;
import de.eq3.cbcs.platform.api.dto.rest.common.device.configuration.ISetAccelerationSensorSensitivityRequest;
import de.eq3.pscc.android.api.dto.device.BaseChannelRequest;

public class SetAccelerationSensorSensitivity extends BaseChannelRequest implements ISetAccelerationSensorSensitivityRequest {
	
	private final AccelerationSensorSensitivity accelerationSensorSensitivity;

	/**
	 * The super call must come first by language rule; the sensitivity is then stored without any
	 * check, so a null passes straight through to the getter.
	 */
	public SetAccelerationSensorSensitivity(String deviceId, int channelIndex, AccelerationSensorSensitivity accelerationSensorSensitivity) {
		super(deviceId, channelIndex);
		this.accelerationSensorSensitivity = accelerationSensorSensitivity;
	}

	@Override
	public AccelerationSensorSensitivity getAccelerationSensorSensitivity() {
		return accelerationSensorSensitivity;
	}

}
