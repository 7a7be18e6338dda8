/*
 * Request that pairs a device channel with a DoorLockDirection and passes the device id and
 * channel index to BaseChannelRequest.
 */
package de.eq3.pscc.android.api.dto.device.configuration;

import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureDoorLockDirection.DoorLockDirection;
import de.eq3.cbcs.platform.api.dto.rest.common.device.configuration.ISetDoorLockDirectionRequest;
import de.eq3.pscc.android.api.dto.device.BaseChannelRequest;

public class SetDoorLockDirection extends BaseChannelRequest implements ISetDoorLockDirectionRequest {
	
	/**
	 * Written once in the constructor; a null direction is stored and returned without a check.
	 */
	private DoorLockDirection doorLockDirection;

	public SetDoorLockDirection(String deviceId, int channelIndex, DoorLockDirection doorLockDirection) {
		super(deviceId, channelIndex);
		this.doorLockDirection = doorLockDirection;
	}

	@Override
	public DoorLockDirection getDoorLockDirection() {
		return doorLockDirection;
	}

}
