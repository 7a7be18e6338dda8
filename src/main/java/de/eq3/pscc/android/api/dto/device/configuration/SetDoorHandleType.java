/*
 * Request that sets the DoorHandleType of a device channel. It extends BaseChannelRequest for the
 * device id and channel index and also implements CallbackMarker.
 */
package de.eq3.pscc.android.api.dto.device.configuration;

import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureDoorHandleType.DoorHandleType;
import de.eq3.cbcs.platform.api.dto.rest.common.device.configuration.ISetDoorHandleTypeRequest;
import de.eq3.pscc.android.api.dto.device.BaseChannelRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

public class SetDoorHandleType extends BaseChannelRequest implements CallbackMarker, ISetDoorHandleTypeRequest {
	
	/**
	 * Assigned only in the constructor and exposed only through getDoorHandleType.
	 */
	private DoorHandleType doorHandleType;

	public SetDoorHandleType(String deviceId, int channelIndex, DoorHandleType doorHandleType) {
		super(deviceId, channelIndex);
		this.doorHandleType = doorHandleType;
	}

	@Override
	public DoorHandleType getDoorHandleType() {
		return doorHandleType;
	}

}
