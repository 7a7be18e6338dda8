/*
 * Request object that names a device channel and the AccelerationSensorNeutralPosition to apply to
 * it. BaseChannelRequest receives the device id and channel index, while this class holds only the
 * position and exposes it through the ISetAccelerationSensorNeutralPositionRequest getter.
 */
package de.eq3.pscc.android.api.dto.device.configuration;

import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureAccelerationSensorNeutralPosition.AccelerationSensorNeutralPosition;
import de.eq3.cbcs.platform.api.dto.rest.common.device.configuration.ISetAccelerationSensorNeutralPositionRequest;
import de.eq3.pscc.android.api.dto.device.BaseChannelRequest;

public class SetAccelerationSensorNeutralPosition extends BaseChannelRequest implements ISetAccelerationSensorNeutralPositionRequest {
	
	/**
	 * Never reassigned after construction, so the position cannot change once the request is
	 * built.
	 */
	private final AccelerationSensorNeutralPosition accelerationSensorNeutralPosition;

	public SetAccelerationSensorNeutralPosition(String deviceId, int channelIndex, AccelerationSensorNeutralPosition accelerationSensorNeutralPosition) {
		super(deviceId, channelIndex);
		this.accelerationSensorNeutralPosition = accelerationSensorNeutralPosition;
	}

	@Override
	public AccelerationSensorNeutralPosition getAccelerationSensorNeutralPosition() {
		return accelerationSensorNeutralPosition;
	}

}
