/*
 * Holds whether the internal switch output should be enabled on one device channel. The device id
 * and channel index go to the base request, and the flag is kept for the interface getter.
 */
package de.eq3.pscc.android.api.dto.device.configuration;

import de.eq3.cbcs.platform.api.dto.rest.common.device.configuration.ISetInternalSwitchOutputEnabledRequest;
import de.eq3.pscc.android.api.dto.device.BaseChannelRequest;

public class SetInternalSwitchOutputEnabled extends BaseChannelRequest
		implements ISetInternalSwitchOutputEnabledRequest {

	private final boolean internalSwitchOutputEnabled;

	public SetInternalSwitchOutputEnabled(String deviceId, int channelIndex,
			boolean internalSwitchOutputEnabled) {
		super(deviceId, channelIndex);
		this.internalSwitchOutputEnabled = internalSwitchOutputEnabled;
	}

	@Override
	public boolean isInternalSwitchOutputEnabled() {
		return internalSwitchOutputEnabled;
	}
}
