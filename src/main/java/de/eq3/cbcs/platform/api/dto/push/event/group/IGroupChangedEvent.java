package de.eq3.cbcs.platform.api.dto.push.event.group;

import de.eq3.cbcs.platform.api.dto.model.IGroup;

/**
 * Event for updated groups
 */
public interface IGroupChangedEvent<G extends IGroup<?>> extends IAbstractGroupEvent<G> {

}
