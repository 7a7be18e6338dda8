/*
 * Holds whether multicast routing should be enabled for one device channel. The flag is fixed at
 * construction and returned unchanged by the request interface getter.
 */
package de.eq3.pscc.android.api.dto.device.configuration;

import de.eq3.cbcs.platform.api.dto.rest.common.device.configuration.ISetMulticastRoutingEnabledRequest;
import de.eq3.pscc.android.api.dto.device.BaseChannelRequest;

public class SetMulticastRoutingEnabled extends BaseChannelRequest
		implements ISetMulticastRoutingEnabledRequest {

	private final boolean multicastRoutingEnabled;

	public SetMulticastRoutingEnabled(String deviceId, int channelIndex,
			boolean multicastRoutingEnabled) {
		super(deviceId, channelIndex);
		this.multicastRoutingEnabled = multicastRoutingEnabled;
	}

	@Override
	public boolean isMulticastRoutingEnabled() {
		return multicastRoutingEnabled;
	}
}
