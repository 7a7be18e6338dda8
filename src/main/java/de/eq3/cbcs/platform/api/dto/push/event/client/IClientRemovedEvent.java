package de.eq3.cbcs.platform.api.dto.push.event.client;

import de.eq3.cbcs.platform.api.dto.push.event.misc.IAbstractRemovedEvent;

/**
 * Event for deleted clients
 *
 */
public interface IClientRemovedEvent extends IAbstractRemovedEvent {

}
