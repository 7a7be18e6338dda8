/*
 * Request that holds a flag for carbon dioxide visualisation on one device channel; the device id
 * and channel index go to BaseChannelRequest.
 */
package de.eq3.pscc.android.api.dto.device.configuration;

import de.eq3.cbcs.platform.api.dto.rest.common.device.configuration.ISetCarbonDioxideVisualisationEnabledRequest;
import de.eq3.pscc.android.api.dto.device.BaseChannelRequest;

public class SetCarbonDioxideVisualisationEnabled extends BaseChannelRequest implements ISetCarbonDioxideVisualisationEnabledRequest {

	/**
	 * Named without the carbon dioxide prefix, but it is the value that
	 * isCarbonDioxideVisualisationEnabled returns.
	 */
	private final boolean visualisationEnabled;

	public SetCarbonDioxideVisualisationEnabled(String deviceId, int channelIndex, boolean visualisationEnabled) {
		super(deviceId, channelIndex);
		this.visualisationEnabled = visualisationEnabled;
	}

	@Override
	public boolean isCarbonDioxideVisualisationEnabled() {
		return visualisationEnabled;
	}

}
