/*
 * Combines the group contract with the profile-group, auto-relock delay and auto-relock active
 * features and declares no members of its own, so it exposes only what those interfaces define.
 */
package de.eq3.cbcs.platform.api.dto.model.groups;

import de.eq3.cbcs.platform.api.dto.model.IChannelIdentifier;
import de.eq3.cbcs.platform.api.dto.model.IGroup;
import de.eq3.cbcs.platform.api.dto.model.groups.feature.IFeatureAutoRelockActive;
import de.eq3.cbcs.platform.api.dto.model.groups.feature.IFeatureAutoRelockDelay;
import de.eq3.cbcs.platform.api.dto.model.groups.feature.IFeatureProfileGroup;

public interface IAutoRelockProfileGroup<CI extends IChannelIdentifier> extends IGroup<CI>, IFeatureProfileGroup,
    IFeatureAutoRelockDelay, IFeatureAutoRelockActive {
}
