/*
 * Holds a light input action for one device channel, read through the internal link light input
 * action request interface.
 */
package de.eq3.pscc.android.api.dto.device.configuration;

import de.eq3.cbcs.platform.api.dto.model.devices.configuration.internallink.LightInputAction;
import de.eq3.cbcs.platform.api.dto.rest.common.device.configuration.internallink.ISetInternalLinkLightInputActionRequest;
import de.eq3.pscc.android.api.dto.device.BaseChannelRequest;

public class SetInternalLinkLightFirstInputAction extends BaseChannelRequest
		implements ISetInternalLinkLightInputActionRequest {

	private LightInputAction lightInputAction;

	/**
	 * Leaves the action unset, so getLightInputAction returns null for objects built this way.
	 */
	public SetInternalLinkLightFirstInputAction(String deviceId, int channelIndex) {
		super(deviceId, channelIndex);
	}

	@Override
	public LightInputAction getLightInputAction() {
		return lightInputAction;
	}

	/**
	 * Runs the two-argument constructor first so the base request receives the device id and
	 * channel index, then sets the action.
	 */
	public SetInternalLinkLightFirstInputAction(String deviceId, int channelIndex,
			LightInputAction lightInputAction) {
		this(deviceId, channelIndex);
		this.lightInputAction = lightInputAction;
	}
}
