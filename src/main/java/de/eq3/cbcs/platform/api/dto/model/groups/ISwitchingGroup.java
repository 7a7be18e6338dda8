/*
 * Joins the base switching and base shutter group contracts and adds nothing further.
 */
package de.eq3.cbcs.platform.api.dto.model.groups;

import de.eq3.cbcs.platform.api.dto.model.IChannelIdentifier;

public interface ISwitchingGroup<CI extends IChannelIdentifier> extends IBaseSwitchingGroup<CI>, IBaseShutterGroup<CI> {
}
