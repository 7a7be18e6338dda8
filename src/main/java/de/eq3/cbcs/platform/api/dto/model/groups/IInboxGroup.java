package de.eq3.cbcs.platform.api.dto.model.groups;

import de.eq3.cbcs.platform.api.dto.model.IChannelIdentifier;
import de.eq3.cbcs.platform.api.dto.model.IGroup;

/**
 * Group that holds newly included devices until they are assigned.
 */
public interface IInboxGroup<CI extends IChannelIdentifier> extends IGroup<CI> {
}
