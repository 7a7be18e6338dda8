/*
 * Immutable request that sets the ContactType of one device channel, with the device id and
 * channel index handed to BaseChannelRequest.
 */
package de.eq3.pscc.android.api.dto.device.configuration;

import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureContactType.ContactType;
import de.eq3.cbcs.platform.api.dto.rest.common.device.configuration.ISetContactTypeRequest;
import de.eq3.pscc.android.api.dto.device.BaseChannelRequest;

public class SetContactType extends BaseChannelRequest implements ISetContactTypeRequest {
	
	/**
	 * Set once; a null contact type is kept and returned by getContactType.
	 */
	private final ContactType contactType;

	public SetContactType(String deviceId, int channelIndex, ContactType contactType) {
		super(deviceId, channelIndex);
		this.contactType = contactType;
	}

	@Override
	public ContactType getContactType() {
		return contactType;
	}

}
