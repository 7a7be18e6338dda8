package de.eq3.cbcs.platform.api.dto.push.event.device;

import de.eq3.cbcs.platform.api.dto.model.IDevice;

/**
 * Event for updated devices
 */
public interface IDeviceChangedEvent<D extends IDevice<?>> extends IAbstractDeviceEvent<D> {

}
