/*
 * Immutable request that carries a change-over delay as a double for one device channel, with the
 * device id and channel index passed to BaseChannelRequest.
 */
package de.eq3.pscc.android.api.dto.device.configuration;

import de.eq3.cbcs.platform.api.dto.rest.common.device.configuration.ISetChangeOverDelayRequest;
import de.eq3.pscc.android.api.dto.device.BaseChannelRequest;

public class SetChangeOverDelay extends BaseChannelRequest implements ISetChangeOverDelayRequest {
	
	/**
	 * Any double, including a negative one, is stored as given.
	 */
	private final double changeOverDelay;

	public SetChangeOverDelay(String deviceId, int channelIndex, double changeOverDelay) {
		super(deviceId, channelIndex);
		this.changeOverDelay = changeOverDelay;
	}

	@Override
	public double getChangeOverDelay() {
		return changeOverDelay;
	}

}
