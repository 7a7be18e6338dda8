/*
 * Request that sets the DoorLockNeutralPosition of a device channel, with the device id and
 * channel index passed to BaseChannelRequest.
 */
package de.eq3.pscc.android.api.dto.device.configuration;

import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureDoorLockNeutralPosition.DoorLockNeutralPosition;
import de.eq3.cbcs.platform.api.dto.rest.common.device.configuration.ISetDoorLockNeutralPositionRequest;
import de.eq3.pscc.android.api.dto.device.BaseChannelRequest;

public class SetDoorLockNeutralPosition extends BaseChannelRequest implements ISetDoorLockNeutralPositionRequest {

	/**
	 * Assigned only in the constructor; getDoorLockNeutralPosition returns it unchanged, including
	 * when it is null.
	 */
	private DoorLockNeutralPosition doorLockNeutralPosition;

	public SetDoorLockNeutralPosition(String deviceId, int channelIndex, DoorLockNeutralPosition doorLockNeutralPosition) {
		super(deviceId, channelIndex);
		this.doorLockNeutralPosition = doorLockNeutralPosition;
	}

	@Override
	public DoorLockNeutralPosition getDoorLockNeutralPosition() {
		return doorLockNeutralPosition;
	}

}
