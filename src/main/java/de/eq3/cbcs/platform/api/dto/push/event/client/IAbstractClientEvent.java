package de.eq3.cbcs.platform.api.dto.push.event.client;

import de.eq3.cbcs.platform.api.dto.model.IClient;
import de.eq3.cbcs.platform.api.dto.push.event.IBasePushEvent;

/**
 * Event for push events related to clients
 */
public interface IAbstractClientEvent<C extends IClient> extends IBasePushEvent {

	/**
	 * @return the client
	 */
	public C getClient();
}
