package de.eq3.cbcs.platform.api.dto.push.event.group;

import de.eq3.cbcs.platform.api.dto.model.IGroup;
import de.eq3.cbcs.platform.api.dto.push.event.IBasePushEvent;

/**
 * Event for push events related to groups
 */
public interface IAbstractGroupEvent<G extends IGroup<?>> extends IBasePushEvent {

	/**
	 * @return the group
	 */
	public G getGroup();
}
