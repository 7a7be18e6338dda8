/*
 * Request that sets an integer display contrast on one device channel, with the device id and
 * channel index passed to BaseChannelRequest.
 */
package de.eq3.pscc.android.api.dto.device.configuration;

import de.eq3.cbcs.platform.api.dto.rest.common.device.configuration.ISetDisplayContrastRequest;
import de.eq3.pscc.android.api.dto.device.BaseChannelRequest;

public class SetDisplayContrast extends BaseChannelRequest implements ISetDisplayContrastRequest {
	
	/**
	 * Public and static, so it can be read without an instance; the constructor does not
	 * substitute it for any value it is given.
	 */
	public static final int DEFAULT_VALUE = 11;
	
	private final int displayContrast;

	public SetDisplayContrast(String deviceId, int channelIndex, int displayContrast) {
		super(deviceId, channelIndex);
		this.displayContrast = displayContrast;
	}

	@Override
	public int getDisplayContrast() {
		return displayContrast;
	}

}
