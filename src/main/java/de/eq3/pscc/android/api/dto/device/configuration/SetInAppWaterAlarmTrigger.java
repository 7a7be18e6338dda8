/*
 * Holds an in-app water alarm trigger choice for one device channel. It does not extend
 * BaseChannelRequest, so it keeps the device id and channel index in its own final fields and
 * serves all three values through overridden getters. It also implements CallbackMarker.
 */
package de.eq3.pscc.android.api.dto.device.configuration;

import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureInAppWaterAlarmTrigger;
import de.eq3.cbcs.platform.api.dto.rest.common.device.configuration.ISetInAppWaterAlarmTriggerRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

public class SetInAppWaterAlarmTrigger implements CallbackMarker, ISetInAppWaterAlarmTriggerRequest {
	private final String deviceId;
	private final int channelIndex;
	private final IFeatureInAppWaterAlarmTrigger.InAppWaterAlarmTrigger inAppWaterAlarmTrigger;

	/**
	 * Stores each argument as given, with no null check on the device id or the trigger.
	 */
	public SetInAppWaterAlarmTrigger(String deviceId, int channelIndex, IFeatureInAppWaterAlarmTrigger.InAppWaterAlarmTrigger inAppWaterAlarmTrigger) {
		this.deviceId = deviceId;
		this.channelIndex = channelIndex;
		this.inAppWaterAlarmTrigger = inAppWaterAlarmTrigger;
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
	public IFeatureInAppWaterAlarmTrigger.InAppWaterAlarmTrigger getInAppWaterAlarmTrigger() {
		return inAppWaterAlarmTrigger;
	}
}
