/*
 * Joins the group contract with switch state and linked-group membership. The on flag is a
 * nullable Boolean with a setter.
 */
package de.eq3.cbcs.platform.api.dto.model.groups;

import de.eq3.cbcs.platform.api.dto.model.IChannelIdentifier;
import de.eq3.cbcs.platform.api.dto.model.IGroup;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureSwitchState;
import de.eq3.cbcs.platform.api.dto.model.groups.feature.IFeatureLinkedGroup;

public interface IHeatingChangeoverGroup<CI extends IChannelIdentifier> extends IGroup<CI>, IFeatureSwitchState,
    IFeatureLinkedGroup {
}
