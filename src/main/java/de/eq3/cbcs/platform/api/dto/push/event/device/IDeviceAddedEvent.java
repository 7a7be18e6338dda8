package de.eq3.cbcs.platform.api.dto.push.event.device;

import de.eq3.cbcs.platform.api.dto.model.IDevice;

/**
 * Event for new devices
 */
public interface IDeviceAddedEvent<D extends IDevice<?>> extends IAbstractDeviceEvent<D> {

}
