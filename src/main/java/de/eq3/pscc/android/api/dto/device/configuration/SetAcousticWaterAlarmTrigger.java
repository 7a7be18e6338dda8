/*
 * Request that carries the AcousticWaterAlarmTrigger for one device channel. It keeps the device
 * id and channel index in its own final fields instead of extending BaseChannelRequest, answers
 * ISetAcousticWaterAlarmTriggerRequest through three getters, and is tagged with CallbackMarker.
 */
package de.eq3.pscc.android.api.dto.device.configuration;

import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureAcousticWaterAlarmTrigger.AcousticWaterAlarmTrigger;
import de.eq3.cbcs.platform.api.dto.rest.common.device.configuration.ISetAcousticWaterAlarmTriggerRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

public class SetAcousticWaterAlarmTrigger implements CallbackMarker, ISetAcousticWaterAlarmTriggerRequest {
	
	private final String deviceId;
	private final int channelIndex;
	private final AcousticWaterAlarmTrigger acousticWaterAlarmTrigger;

	/**
	 * Each argument is stored as given, with no null check, and none of the fields can change
	 * afterwards.
	 */
	public SetAcousticWaterAlarmTrigger(String deviceId, int channelIndex, AcousticWaterAlarmTrigger acousticWaterAlarmTrigger) {
		this.deviceId = deviceId;
		this.channelIndex = channelIndex;
		this.acousticWaterAlarmTrigger = acousticWaterAlarmTrigger;
	}

	@Override
	public AcousticWaterAlarmTrigger getAcousticWaterAlarmTrigger() {
		return acousticWaterAlarmTrigger;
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
