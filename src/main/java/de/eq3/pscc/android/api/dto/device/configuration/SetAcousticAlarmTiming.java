/*
 * Holds an AcousticAlarmTiming for one device channel and keeps the device id and channel index in
 * its own fields rather than in BaseChannelRequest. All three values are exposed through
 * ISetAcousticAlarmTimingRequest, and the class also carries the CallbackMarker type.
 */
package de.eq3.pscc.android.api.dto.device.configuration;

import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureAcousticAlarmTiming.AcousticAlarmTiming;
import de.eq3.cbcs.platform.api.dto.rest.common.device.configuration.ISetAcousticAlarmTimingRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

public class SetAcousticAlarmTiming implements CallbackMarker, ISetAcousticAlarmTimingRequest {
	
	private final String deviceId;
	private final int channelIndex;
	private final AcousticAlarmTiming acousticAlarmTiming;

	/**
	 * Values are assigned as given; a null device id or timing is not rejected here.
	 */
	public SetAcousticAlarmTiming(String deviceId, int channelIndex, AcousticAlarmTiming acousticAlarmTiming) {
		this.deviceId = deviceId;
		this.channelIndex = channelIndex;
		this.acousticAlarmTiming = acousticAlarmTiming;
	}

	@Override
	public AcousticAlarmTiming getAcousticAlarmTiming() {
		return acousticAlarmTiming;
	}

	@Override
	public int getChannelIndex() {
		return channelIndex;
	}

	@Override
	public String getDeviceId() {
		return deviceId;
	}

}
