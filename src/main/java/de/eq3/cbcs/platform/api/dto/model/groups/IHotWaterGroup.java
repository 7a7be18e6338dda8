/*
 * Defines a hot water group by composition alone. It joins IGroup membership with switch state,
 * profile group, profile mode, linked group and on-time features, and declares nothing of its own.
 */
package de.eq3.cbcs.platform.api.dto.model.groups;

import de.eq3.cbcs.platform.api.dto.model.IChannelIdentifier;
import de.eq3.cbcs.platform.api.dto.model.IGroup;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureProfileMode;
import de.eq3.cbcs.platform.api.dto.model.features.configuration.IFeatureOnTime;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureSwitchState;
import de.eq3.cbcs.platform.api.dto.model.groups.feature.IFeatureLinkedGroup;
import de.eq3.cbcs.platform.api.dto.model.groups.feature.IFeatureProfileGroup;

public interface IHotWaterGroup<CI extends IChannelIdentifier> extends IGroup<CI>, IFeatureSwitchState, IFeatureProfileGroup, IFeatureProfileMode, IFeatureLinkedGroup, IFeatureOnTime {
}
