/*
 * Immutable request that holds a blind mode flag for one device channel, with the device id and
 * channel index passed to BaseChannelRequest.
 */
package de.eq3.pscc.android.api.dto.device.configuration;

import de.eq3.cbcs.platform.api.dto.rest.common.device.configuration.ISetBlindModeActiveRequest;
import de.eq3.pscc.android.api.dto.device.BaseChannelRequest;

public class SetBlindModeActive extends BaseChannelRequest implements ISetBlindModeActiveRequest {
	
	/**
	 * Taken from the isBlindModeActive argument and returned unchanged by the getter.
	 */
	private final boolean blindModeActive;

	public SetBlindModeActive(String deviceId, int channelIndex, boolean isBlindModeActive) {
		super(deviceId, channelIndex);
		this.blindModeActive = isBlindModeActive;
	}

	@Override
	public boolean isBlindModeActive() {
		return blindModeActive;
	}

}
