/*
 * Holds an integer event delay for one device channel, stored unchanged and returned by the
 * request interface getter. Any int is accepted as given.
 */
package de.eq3.pscc.android.api.dto.device.configuration;

import de.eq3.cbcs.platform.api.dto.rest.common.device.configuration.ISetEventDelayRequest;
import de.eq3.pscc.android.api.dto.device.BaseChannelRequest;

public class SetEventDelay extends BaseChannelRequest implements ISetEventDelayRequest {

	private final int eventDelay;

	public SetEventDelay(String deviceId, int channelIndex, int eventDelay) {
		super(deviceId, channelIndex);
		this.eventDelay = eventDelay;
	}

	@Override
	public int getEventDelay() {
		return eventDelay;
	}
}
