/*
 * Request that sets the acoustic channel state disabled flag for a device channel. It extends
 * BaseChannelRequest for the device id and channel index and also implements CallbackMarker.
 */
package de.eq3.pscc.android.api.dto.device.configuration;

import de.eq3.cbcs.platform.api.dto.rest.common.device.configuration.ISetAcousticChannelstateDisabledRequest;
import de.eq3.pscc.android.api.dto.device.BaseChannelRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

public class SetAcousticChannelstateDisabled extends BaseChannelRequest implements CallbackMarker, ISetAcousticChannelstateDisabledRequest {
	
	private final boolean acousticChannelstateDisabled;

	/**
	 * The flag is stored as passed, and the getter returns it unchanged.
	 */
	public SetAcousticChannelstateDisabled(String deviceId, int channelIndex, boolean isAcousticChannelstateDisabled) {
		super(deviceId, channelIndex);
		this.acousticChannelstateDisabled = isAcousticChannelstateDisabled;
	}

	@Override
	public boolean isAcousticChannelstateDisabled() {
		return acousticChannelstateDisabled;
	}

}
