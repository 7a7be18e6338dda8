/*
 * Counterpart of the full climate control display request, but for the ClimateControlDisplayBasic
 * type. The device id and channel index go to BaseChannelRequest.
 */
package de.eq3.pscc.android.api.dto.device.configuration;

import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureClimateControlDisplayBasic.ClimateControlDisplayBasic;
import de.eq3.cbcs.platform.api.dto.rest.common.device.configuration.ISetClimateControlDisplayBasicRequest;
import de.eq3.pscc.android.api.dto.device.BaseChannelRequest;

public class SetClimateControlDisplayBasic extends BaseChannelRequest implements ISetClimateControlDisplayBasicRequest {

	/**
	 * Has the same name as the field in SetClimateControlDisplay but holds the
	 * ClimateControlDisplayBasic type, which ISetClimateControlDisplayBasicRequest reads through
	 * getDisplay.
	 */
	private final ClimateControlDisplayBasic climateControlDisplay;

	public SetClimateControlDisplayBasic(String deviceId, int channelIndex, ClimateControlDisplayBasic climateControlDisplay) {
		super(deviceId, channelIndex);
		this.climateControlDisplay = climateControlDisplay;
	}

	@Override
	public ClimateControlDisplayBasic getDisplay() {
		return climateControlDisplay;
	}

}
