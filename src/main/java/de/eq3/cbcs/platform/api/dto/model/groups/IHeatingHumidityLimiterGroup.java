/*
 * Marker group type that adds no members beyond IGroup and is typed by its channel identifier CI.
 */
package de.eq3.cbcs.platform.api.dto.model.groups;

import de.eq3.cbcs.platform.api.dto.model.IChannelIdentifier;
import de.eq3.cbcs.platform.api.dto.model.IGroup;

public interface IHeatingHumidityLimiterGroup<CI extends IChannelIdentifier> extends IGroup<CI> {
}
