/*
 * Carries the BinaryBehaviorType to apply to a device channel. BaseChannelRequest takes the device
 * id and channel index, and the getter serves ISetBinaryBehaviorTypeRequest.
 */
package de.eq3.pscc.android.api.dto.device.configuration;

import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureBinaryBehaviorType.BinaryBehaviorType;
import de.eq3.cbcs.platform.api.dto.rest.common.device.configuration.ISetBinaryBehaviorTypeRequest;
import de.eq3.pscc.android.api.dto.device.BaseChannelRequest;

public class SetBinaryBehaviorType extends BaseChannelRequest implements ISetBinaryBehaviorTypeRequest {
	
	/**
	 * Final, so the behaviour type is fixed for the life of the request.
	 */
	private final BinaryBehaviorType binaryBehaviorType;

	public SetBinaryBehaviorType(String deviceId, int channelIndex, BinaryBehaviorType binaryBehaviorType) {
		super(deviceId, channelIndex);
		this.binaryBehaviorType = binaryBehaviorType;
	}

	@Override
	public BinaryBehaviorType getBinaryBehaviorType() {
		return binaryBehaviorType;
	}

}
