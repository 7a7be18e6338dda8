/*
 * Holds an emergency value for one device channel, read through the cooling and heating emergency
 * request interface.
 */
package de.eq3.pscc.android.api.dto.device.configuration;

import de.eq3.cbcs.platform.api.dto.rest.common.device.configuration.ISetCoolingHeatingEmergencyValueRequest;
import de.eq3.pscc.android.api.dto.device.BaseChannelRequest;

public class SetHeatingCoolingEmergencyValue extends BaseChannelRequest
		implements ISetCoolingHeatingEmergencyValueRequest {

	private final double emergencyValue;

	/**
	 * Value comes first and the device id last, the opposite of the super call order.
	 */
	public SetHeatingCoolingEmergencyValue(double emergencyValue, int channelIndex,
			String deviceId) {
		super(deviceId, channelIndex);
		this.emergencyValue = emergencyValue;
	}

	@Override
	public double getEmergencyValue() {
		return emergencyValue;
	}
}
