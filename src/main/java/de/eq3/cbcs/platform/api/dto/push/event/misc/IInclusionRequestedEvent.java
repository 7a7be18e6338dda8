package de.eq3.cbcs.platform.api.dto.push.event.misc;

import de.eq3.cbcs.platform.api.dto.model.device.DeviceType;
import de.eq3.cbcs.platform.api.dto.push.event.IBasePushEvent;

/**
 * Event for a requested device inclusion
 */
public interface IInclusionRequestedEvent extends IBasePushEvent {

	/**
	 *
	 * @return the device id
	 */
	public String getDeviceId();

	/**
	 * @return the device type
	 */
	public DeviceType getDeviceType();

	/**
	 * @return the error reason
	 */
	public InclusionErrorReason getErrorReason();
}
