/*
 * Request that carries an AngleRange as the door lock end stop offset for one device channel. The
 * device id and channel index go to BaseChannelRequest, and the class is tagged with
 * CallbackMarker.
 */
package de.eq3.pscc.android.api.dto.device.configuration;

import de.eq3.cbcs.platform.api.dto.model.common.AngleRange;
import de.eq3.cbcs.platform.api.dto.rest.common.device.configuration.ISetDoorLockEndStopOffsetRequest;
import de.eq3.pscc.android.api.dto.device.BaseChannelRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

public class SetDoorLockEndStopOffset extends BaseChannelRequest implements CallbackMarker, ISetDoorLockEndStopOffsetRequest {

	/**
	 * Holds the reference passed in, so the getter returns that same AngleRange object.
	 */
	private final AngleRange doorLockEndStopOffsetAngleRange;

	public SetDoorLockEndStopOffset(String deviceId, int channelIndex, AngleRange doorLockEndStopOffsetAngleRange) {
		super(deviceId, channelIndex);
		this.doorLockEndStopOffsetAngleRange = doorLockEndStopOffsetAngleRange;
	}

	@Override
	public AngleRange getDoorLockEndStopOffsetAngleRange() {
		return doorLockEndStopOffsetAngleRange;
	}

}
