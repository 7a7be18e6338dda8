/*
 * Joins the group contract with switch state and dimmer state. IAlarmSwitchingGroup builds on it
 * and inherits the nullable on flag and its setter.
 */
package de.eq3.cbcs.platform.api.dto.model.groups;

import de.eq3.cbcs.platform.api.dto.model.IChannelIdentifier;
import de.eq3.cbcs.platform.api.dto.model.IGroup;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureDimmerState;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureSwitchState;

public interface IBaseSwitchingGroup<CI extends IChannelIdentifier> extends IGroup<CI>, IFeatureSwitchState,
    IFeatureDimmerState {
}
