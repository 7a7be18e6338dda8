/*
 * Request that sets the ClimateControlDisplay choice of a device channel; BaseChannelRequest
 * receives the device id and channel index.
 */
package de.eq3.pscc.android.api.dto.device.configuration;

import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureClimateControlDisplay.ClimateControlDisplay;
import de.eq3.cbcs.platform.api.dto.rest.common.device.configuration.ISetClimateControlDisplayRequest;
import de.eq3.pscc.android.api.dto.device.BaseChannelRequest;

public class SetClimateControlDisplay extends BaseChannelRequest implements ISetClimateControlDisplayRequest {

	private final ClimateControlDisplay climateControlDisplay;

	public SetClimateControlDisplay(String deviceId, int channelIndex, ClimateControlDisplay climateControlDisplay) {
		super(deviceId, channelIndex);
		this.climateControlDisplay = climateControlDisplay;
	}

	/**
	 * The interface method is named getDisplay rather than after the field, so callers read the
	 * value through that name.
	 */
	@Override
	public ClimateControlDisplay getDisplay() {
		return climateControlDisplay;
	}

}
