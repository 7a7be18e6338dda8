/*
 * Holds a global pump control flag for one device channel. The constructor sends the device id and
 * channel index to the base request and keeps the flag for the interface getter.
 */
package de.eq3.pscc.android.api.dto.device.configuration;

import de.eq3.cbcs.platform.api.dto.rest.common.device.configuration.ISetGlobalPumpControlRequest;
import de.eq3.pscc.android.api.dto.device.BaseChannelRequest;

public class SetGlobalPumpControl extends BaseChannelRequest
		implements ISetGlobalPumpControlRequest {

	private final boolean globalPumpControl;

	public SetGlobalPumpControl(String deviceId, int channelIndex,
			boolean globalPumpControl) {
		super(deviceId, channelIndex);
		this.globalPumpControl = globalPumpControl;
	}

	@Override
	public boolean isGlobalPumpControl() {
		return globalPumpControl;
	}
}
