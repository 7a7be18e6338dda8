package de.eq3.cbcs.platform.api.dto.push.event.group;

import de.eq3.cbcs.platform.api.dto.push.event.misc.IAbstractRemovedEvent;

/**
 * Event for deleted groups
 */
public interface IGroupRemovedEvent extends IAbstractRemovedEvent {

}
