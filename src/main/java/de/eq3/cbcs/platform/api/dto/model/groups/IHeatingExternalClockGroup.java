package de.eq3.cbcs.platform.api.dto.model.groups;

import de.eq3.cbcs.platform.api.dto.model.IChannelIdentifier;
import de.eq3.cbcs.platform.api.dto.model.IGroup;

/**
 * A group for an external heating clock.
 * 
 * @param <CI> The channel identifier type
 */
public interface IHeatingExternalClockGroup<CI extends IChannelIdentifier> extends IGroup<CI> {
}
