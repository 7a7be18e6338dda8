package de.eq3.cbcs.platform.api.dto.push.event.group;

import de.eq3.cbcs.platform.api.dto.model.IGroup;

/**
 * Event for new groups
 */
public interface IGroupAddedEvent<G extends IGroup<?>> extends IAbstractGroupEvent<G> {

}
