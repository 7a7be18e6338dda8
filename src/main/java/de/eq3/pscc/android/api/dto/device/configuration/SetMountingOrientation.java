/*
 * Holds a mounting orientation for one device channel, using the orientation type from the
 * optional mounting orientation feature, and returns it through the request interface getter.
 */
package de.eq3.pscc.android.api.dto.device.configuration;

import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IOptionalFeatureMountingOrientation;
import de.eq3.cbcs.platform.api.dto.rest.common.device.configuration.ISetMountingOrientationRequest;
import de.eq3.pscc.android.api.dto.device.BaseChannelRequest;

public class SetMountingOrientation extends BaseChannelRequest
		implements ISetMountingOrientationRequest {

	private final IOptionalFeatureMountingOrientation.Orientation mountingOrientation;

	/**
	 * The device id and channel index go to the base request before the orientation is stored.
	 */
	public SetMountingOrientation(String deviceId, int channelIndex,
			IOptionalFeatureMountingOrientation.Orientation mountingOrientation) {
		super(deviceId, channelIndex);
		this.mountingOrientation = mountingOrientation;
	}

	@Override
	public IOptionalFeatureMountingOrientation.Orientation getMountingOrientation() {
		return mountingOrientation;
	}
}
