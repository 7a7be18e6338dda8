package de.eq3.cbcs.platform.api.dto.push.event.misc;

import de.eq3.cbcs.platform.api.dto.push.event.IBasePushEvent;

/**
 * Interface for events that mark the removal of an object identified
 * by an id
 */
public interface IAbstractRemovedEvent extends IBasePushEvent {

	/**
	 * @return the id
	 */
	public String getId();
}
