/*
 * Holds a heating load type choice for one device channel and returns it through the request
 * interface getter.
 */
package de.eq3.pscc.android.api.dto.device.configuration;

import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureHeatingLoadType;
import de.eq3.cbcs.platform.api.dto.rest.common.device.configuration.ISetHeatingLoadTypeRequest;
import de.eq3.pscc.android.api.dto.device.BaseChannelRequest;

public class SetHeatingLoadType extends BaseChannelRequest
		implements ISetHeatingLoadTypeRequest {

	private final IFeatureHeatingLoadType.HeatingLoadType heatingLoadType;

	/**
	 * Takes the load type first and the device id last, reversed from the super call. The load
	 * type is stored with no null check.
	 */
	public SetHeatingLoadType(IFeatureHeatingLoadType.HeatingLoadType heatingLoadType,
			int channelIndex,
			String deviceId) {
		super(deviceId, channelIndex);
		this.heatingLoadType = heatingLoadType;
	}

	@Override
	public IFeatureHeatingLoadType.HeatingLoadType getHeatingLoadType() {
		return heatingLoadType;
	}
}
