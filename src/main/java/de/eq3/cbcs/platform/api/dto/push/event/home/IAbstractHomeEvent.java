package de.eq3.cbcs.platform.api.dto.push.event.home;

import de.eq3.cbcs.platform.api.dto.model.IHome;
import de.eq3.cbcs.platform.api.dto.push.event.IBasePushEvent;

/**
 * Event for push events related to the home
 */
public interface IAbstractHomeEvent<H extends IHome<?, ?, ?, ?, ?, ?, ?>> extends IBasePushEvent {

	/**
	 * @return the home
	 */
	public H getHome();
}
