/*
 * Base shutter group extended with profile group and profile mode features. It declares no
 * members, so the profile contracts come entirely from the inherited interfaces.
 */
package de.eq3.cbcs.platform.api.dto.model.groups;

import de.eq3.cbcs.platform.api.dto.model.IChannelIdentifier;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureProfileMode;
import de.eq3.cbcs.platform.api.dto.model.groups.feature.IFeatureProfileGroup;

public interface IShutterProfileGroup<CI extends IChannelIdentifier> extends IBaseShutterGroup<CI>, IFeatureProfileGroup, IFeatureProfileMode {
}
