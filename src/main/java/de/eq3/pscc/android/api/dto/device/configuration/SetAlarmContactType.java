/*
 * Immutable request that sets the AlarmContactType of one device channel, with the device id and
 * channel index passed to BaseChannelRequest.
 */
package de.eq3.pscc.android.api.dto.device.configuration;

import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureAlarmContactType.AlarmContactType;
import de.eq3.cbcs.platform.api.dto.rest.common.device.configuration.ISetAlarmContactTypeRequest;
import de.eq3.pscc.android.api.dto.device.BaseChannelRequest;

public class SetAlarmContactType extends BaseChannelRequest implements ISetAlarmContactTypeRequest {
	
	/**
	 * Set once in the constructor; a null value is not rejected and is returned as is.
	 */
	private final AlarmContactType alarmContactType;

	public SetAlarmContactType(String deviceId, int channelIndex, AlarmContactType alarmContactType) {
		super(deviceId, channelIndex);
		this.alarmContactType = alarmContactType;
	}

	@Override
	public AlarmContactType getAlarmContactType() {
		return alarmContactType;
	}

}
