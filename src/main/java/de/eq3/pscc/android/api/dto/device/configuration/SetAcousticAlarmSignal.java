/*
 * Request for an AcousticAlarmSignal on one device channel. Unlike the requests built on
 * BaseChannelRequest, it stores its own device id and channel index and implements their getters
 * directly. It is also tagged with CallbackMarker.
 */
package de.eq3.pscc.android.api.dto.device.configuration;

import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureAcousticAlarmSignal.AcousticAlarmSignal;
import de.eq3.cbcs.platform.api.dto.rest.common.device.configuration.ISetAcousticAlarmSignalRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

public class SetAcousticAlarmSignal implements CallbackMarker, ISetAcousticAlarmSignalRequest {
	
	/**
	 * These three final fields are set only in the constructor, and the getters below return them
	 * unchanged.
	 */
	private final String deviceId;
	private final int channelIndex;
	private final AcousticAlarmSignal acousticAlarmSignal;

	public SetAcousticAlarmSignal(String deviceId, int channelIndex, AcousticAlarmSignal acousticAlarmSignal) {
		this.deviceId = deviceId;
		this.channelIndex = channelIndex;
		this.acousticAlarmSignal = acousticAlarmSignal;
	}

	@Override
	public AcousticAlarmSignal getAcousticAlarmSignal() {
		return acousticAlarmSignal;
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
