package de.eq3.cbcs.platform.api.dto.push.event.device;

import de.eq3.cbcs.platform.api.dto.push.event.misc.IAbstractRemovedEvent;

/**
 * Event for deleted devices
 *
 */
public interface IDeviceRemovedEvent extends IAbstractRemovedEvent {

}
