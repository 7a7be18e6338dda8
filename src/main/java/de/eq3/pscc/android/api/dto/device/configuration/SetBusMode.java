/*
 * Request that pairs a device channel with a BusMode and passes the device id and channel index to
 * BaseChannelRequest.
 */
package de.eq3.pscc.android.api.dto.device.configuration;

import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureBusMode.BusMode;
import de.eq3.cbcs.platform.api.dto.rest.common.device.configuration.ISetBusModeRequest;
import de.eq3.pscc.android.api.dto.device.BaseChannelRequest;

public class SetBusMode extends BaseChannelRequest implements ISetBusModeRequest {
	
	/**
	 * Assigned only in the constructor, and no setter exists, so it keeps that value.
	 */
	private BusMode busMode;

	public SetBusMode(String deviceId, int channelIndex, BusMode busMode) {
		super(deviceId, channelIndex);
		this.busMode = busMode;
	}

	@Override
	public BusMode getBusMode() {
		return busMode;
	}

}
