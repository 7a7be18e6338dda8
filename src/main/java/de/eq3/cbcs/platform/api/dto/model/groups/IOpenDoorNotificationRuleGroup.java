/*
 * Rule group over group members that combines lock state, motor state and window state with the
 * rule's last execution. These states and the time the rule last ran are available from one
 * object, and nothing is declared directly.
 */
package de.eq3.cbcs.platform.api.dto.model.groups;

import de.eq3.cbcs.platform.api.dto.model.IChannelIdentifier;
import de.eq3.cbcs.platform.api.dto.model.IGroup;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureLockState;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureMotorState;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureWindowState;
import de.eq3.cbcs.platform.api.dto.model.groups.feature.IFeatureRuleGroup;
import de.eq3.cbcs.platform.api.dto.model.groups.feature.IFeatureRuleGroupLastExecution;

public interface IOpenDoorNotificationRuleGroup<CI extends IChannelIdentifier> extends IFeatureRuleGroup, IGroup<CI>, IFeatureLockState, IFeatureMotorState, IFeatureWindowState, IFeatureRuleGroupLastExecution {
}
