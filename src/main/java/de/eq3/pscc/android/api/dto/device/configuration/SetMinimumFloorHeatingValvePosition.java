/*
 * Holds a minimum floor heating valve position as a double for one device channel. The constructor
 * hands the device id and channel index to the base request, and the getter returns the position
 * unchanged.
 */
package de.eq3.pscc.android.api.dto.device.configuration;

import de.eq3.cbcs.platform.api.dto.rest.common.device.configuration.ISetMinimumFloorHeatingValvePositionRequest;
import de.eq3.pscc.android.api.dto.device.BaseChannelRequest;

public class SetMinimumFloorHeatingValvePosition extends BaseChannelRequest
		implements ISetMinimumFloorHeatingValvePositionRequest {

	private final double minimumFloorHeatingValvePosition;

	public SetMinimumFloorHeatingValvePosition(String deviceId, int channelIndex,
			double minimumFloorHeatingValvePosition) {
		super(deviceId, channelIndex);
		this.minimumFloorHeatingValvePosition = minimumFloorHeatingValvePosition;
	}

	@Override
	public double getMinimumFloorHeatingValvePosition() {
		return minimumFloorHeatingValvePosition;
	}
}
