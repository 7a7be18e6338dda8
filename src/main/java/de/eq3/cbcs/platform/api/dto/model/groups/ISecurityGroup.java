/*
 * Group contract that gathers its members' detection states: window state, motion, presence,
 * sabotage, smoke alarm, water detection and power mains failure. It adds no methods, so its
 * contract is the union of these feature interfaces and IGroup membership.
 */
package de.eq3.cbcs.platform.api.dto.model.groups;

import de.eq3.cbcs.platform.api.dto.model.IChannelIdentifier;
import de.eq3.cbcs.platform.api.dto.model.IGroup;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureMotionDetection;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeaturePowerMainsFailure;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeaturePresenceDetection;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureSabotage;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureSmokeAlarm;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureWaterDetection;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureWindowState;

public interface ISecurityGroup<CI extends IChannelIdentifier> extends IGroup<CI>, IFeatureWindowState, IFeatureMotionDetection, IFeaturePresenceDetection, IFeatureSabotage, IFeatureSmokeAlarm, IFeatureWaterDetection, IFeaturePowerMainsFailure {
}
