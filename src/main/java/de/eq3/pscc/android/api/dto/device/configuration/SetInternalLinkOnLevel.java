/*
 * Holds an on level as a double for one device channel, passed unchanged to the internal link on
 * level request getter.
 */
package de.eq3.pscc.android.api.dto.device.configuration;

import de.eq3.cbcs.platform.api.dto.rest.common.device.configuration.internallink.ISetInternalLinkOnLevelRequest;
import de.eq3.pscc.android.api.dto.device.BaseChannelRequest;

public class SetInternalLinkOnLevel extends BaseChannelRequest
		implements ISetInternalLinkOnLevelRequest {

	/**
	 * Private and assigned only in the constructor.
	 */
	private double onLevel;

	public SetInternalLinkOnLevel(String deviceId, int channelIndex, double onLevel) {
		super(deviceId, channelIndex);
		this.onLevel = onLevel;
	}

	@Override
	public double getOnLevel() {
		return onLevel;
	}
}
