/*
 * Plain group combined with the profile group feature. It adds no members, so only the two
 * inherited contracts apply.
 */
package de.eq3.cbcs.platform.api.dto.model.groups;

import de.eq3.cbcs.platform.api.dto.model.IChannelIdentifier;
import de.eq3.cbcs.platform.api.dto.model.IGroup;
import de.eq3.cbcs.platform.api.dto.model.groups.feature.IFeatureProfileGroup;

public interface ILockProfileGroup<CI extends IChannelIdentifier> extends IGroup<CI>, IFeatureProfileGroup {
}
