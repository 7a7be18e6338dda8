package de.eq3.cbcs.platform.api.dto.push.event.device;

import de.eq3.cbcs.platform.api.dto.model.IDevice;
import de.eq3.cbcs.platform.api.dto.push.event.IBasePushEvent;

/**
 * Event for push events related to devices
 *
 */
public interface IAbstractDeviceEvent<D extends IDevice<?>> extends IBasePushEvent {

	/**
	 * @return the device
	 */
	public D getDevice();
}
