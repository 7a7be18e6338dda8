package de.eq3.cbcs.platform.api.dto.push.event.misc;

import de.eq3.cbcs.platform.api.dto.model.IContainer;
import de.eq3.cbcs.platform.api.dto.push.event.IBasePushEvent;

/**
 * Event used to transfer a complete client state to a newly connected client
 * (also in case of reconnect)
 */
public interface ICurrentStateEvent<C extends IContainer<?, ?, ?, ?, ?>> extends IBasePushEvent {

	/**
	 * @return the current state container for a certain client which is used to
	 * initialize the clients user interface with the current state model
	 */
	public C getContainer();
}
