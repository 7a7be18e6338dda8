/*
 * Base switching group extended with profile group and profile mode features. It has no members of
 * its own beyond these inherited contracts.
 */
package de.eq3.cbcs.platform.api.dto.model.groups;

import de.eq3.cbcs.platform.api.dto.model.IChannelIdentifier;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureProfileMode;
import de.eq3.cbcs.platform.api.dto.model.groups.feature.IFeatureProfileGroup;

public interface ISwitchingProfileGroup<CI extends IChannelIdentifier> extends IBaseSwitchingGroup<CI>, IFeatureProfileGroup, IFeatureProfileMode {
}
