/*
 * Has the same parents as IHeatingChangeoverGroup (group contract, switch state and linked-group
 * feature) and adds no members of its own.
 */
package de.eq3.cbcs.platform.api.dto.model.groups;

import de.eq3.cbcs.platform.api.dto.model.IChannelIdentifier;
import de.eq3.cbcs.platform.api.dto.model.IGroup;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureSwitchState;
import de.eq3.cbcs.platform.api.dto.model.groups.feature.IFeatureLinkedGroup;

public interface IHeatingDehumidifierGroup<CI extends IChannelIdentifier> extends IGroup<CI>, IFeatureSwitchState,
    IFeatureLinkedGroup {
}
