/*
 * Holds an input mode for a multi mode input on one device channel. The constructor forwards the
 * device id and channel index to the base request and keeps the mode for the interface getter.
 */
package de.eq3.pscc.android.api.dto.device.configuration;

import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureMultiModeInputMode;
import de.eq3.cbcs.platform.api.dto.rest.common.device.configuration.ISetMultiModeInputModeRequest;
import de.eq3.pscc.android.api.dto.device.BaseChannelRequest;

public class SetMultiModeInputMode extends BaseChannelRequest
		implements ISetMultiModeInputModeRequest {

	private final IFeatureMultiModeInputMode.InputMode multiModeInputMode;

	public SetMultiModeInputMode(String deviceId, int channelIndex,
			IFeatureMultiModeInputMode.InputMode multiModeInputMode) {
		super(deviceId, channelIndex);
		this.multiModeInputMode = multiModeInputMode;
	}

	@Override
	public IFeatureMultiModeInputMode.InputMode getMultiModeInputMode() {
		return multiModeInputMode;
	}
}
