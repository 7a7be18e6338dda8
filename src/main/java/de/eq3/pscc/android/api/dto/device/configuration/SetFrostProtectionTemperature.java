/*
 * Holds a frost protection temperature for one device channel and returns it through the request
 * interface getter.
 */
package de.eq3.pscc.android.api.dto.device.configuration;

import de.eq3.cbcs.platform.api.dto.rest.common.device.configuration.ISetFrostProtectionTemperatureRequest;
import de.eq3.pscc.android.api.dto.device.BaseChannelRequest;

public class SetFrostProtectionTemperature extends BaseChannelRequest
		implements ISetFrostProtectionTemperatureRequest {

	private final double frostProtectionTemperature;

	/**
	 * Takes the value first and the device id last, the opposite of the order used in the super
	 * call.
	 */
	public SetFrostProtectionTemperature(double frostProtectionTemperature, int channelIndex,
			String deviceId) {
		super(deviceId, channelIndex);
		this.frostProtectionTemperature = frostProtectionTemperature;
	}

	@Override
	public double getFrostProtectionTemperature() {
		return frostProtectionTemperature;
	}
}
