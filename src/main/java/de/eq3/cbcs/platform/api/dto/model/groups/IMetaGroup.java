/*
 * Group contract that adds config-pending, sabotage, incorrect-position and icon features on top
 * of IGroup membership, plus a set of further groups it refers to.
 */
package de.eq3.cbcs.platform.api.dto.model.groups;

import de.eq3.cbcs.platform.api.dto.model.IChannelIdentifier;
import de.eq3.cbcs.platform.api.dto.model.IGroup;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureConfigPending;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureIncorrectPosition;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureSabotage;
import de.eq3.cbcs.platform.api.dto.model.groups.feature.IFeatureGroupIcon;

import java.util.Set;

import javax.validation.constraints.NotNull;

public interface IMetaGroup<CI extends IChannelIdentifier> extends IGroup<CI>, IFeatureConfigPending, IFeatureSabotage, IFeatureIncorrectPosition, IFeatureGroupIcon {
    @NotNull
    Set<String> getGroups();
}
