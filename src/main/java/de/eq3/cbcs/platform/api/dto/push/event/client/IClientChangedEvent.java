package de.eq3.cbcs.platform.api.dto.push.event.client;

import de.eq3.cbcs.platform.api.dto.model.IClient;

/**
 * Event for updated clients
 */
public interface IClientChangedEvent<C extends IClient> extends IAbstractClientEvent<C> {

}
