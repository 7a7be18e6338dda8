/*
 * Base switching group that can also be linked; it adds IFeatureLinkedGroup and nothing else.
 */
package de.eq3.cbcs.platform.api.dto.model.groups;

import de.eq3.cbcs.platform.api.dto.model.IChannelIdentifier;
import de.eq3.cbcs.platform.api.dto.model.groups.feature.IFeatureLinkedGroup;

public interface ILinkedSwitchingGroup<CI extends IChannelIdentifier> extends IBaseSwitchingGroup<CI>, IFeatureLinkedGroup {
}
