/*
 * Holds a generic alarm signal choice for one device channel. Unlike most requests here it does
 * not extend BaseChannelRequest, so it stores the device id and channel index itself and serves
 * them through its own overridden getters.
 */
package de.eq3.pscc.android.api.dto.device.configuration;

import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureGenericAlarmSignal;
import de.eq3.cbcs.platform.api.dto.rest.common.device.configuration.ISetGenericAlarmSignalRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

public class SetGenericAlarmSignal implements CallbackMarker, ISetGenericAlarmSignalRequest {

	private final String deviceId;
	private final int channelIndex;
	private final IFeatureGenericAlarmSignal.GenericAlarmSignal genericAlarmSignal;

	/**
	 * All three values are stored as given, with no null checks.
	 */
	public SetGenericAlarmSignal(String deviceId, int channelIndex,
			IFeatureGenericAlarmSignal.GenericAlarmSignal genericAlarmSignal) {
		this.deviceId = deviceId;
		this.channelIndex = channelIndex;
		this.genericAlarmSignal = genericAlarmSignal;
	}

	@Override
	public int getChannelIndex() {
		return channelIndex;
	}

	@Override
	public String getDeviceId() {
		return deviceId;
	}

	@Override
	public IFeatureGenericAlarmSignal.GenericAlarmSignal getGenericAlarmSignal() {
		return genericAlarmSignal;
	}
}
