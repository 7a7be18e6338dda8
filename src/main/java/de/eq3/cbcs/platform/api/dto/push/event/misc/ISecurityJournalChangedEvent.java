package de.eq3.cbcs.platform.api.dto.push.event.misc;

import de.eq3.cbcs.platform.api.dto.push.event.IBasePushEvent;

/**
 * Event for updated security journal
 */
public interface ISecurityJournalChangedEvent extends IBasePushEvent {

}
