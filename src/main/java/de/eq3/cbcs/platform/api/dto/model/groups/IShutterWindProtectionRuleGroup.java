/*
 * Rule group over base shutter members that carries a wind speed threshold, a target shutter level
 * and the profile mode. Nothing is declared here, so implementations supply only these inherited
 * values.
 */
package de.eq3.cbcs.platform.api.dto.model.groups;

import de.eq3.cbcs.platform.api.dto.model.IChannelIdentifier;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureProfileMode;
import de.eq3.cbcs.platform.api.dto.model.groups.feature.IFeatureRuleGroup;
import de.eq3.cbcs.platform.api.dto.model.groups.feature.IFeatureTargetShutterLevel;
import de.eq3.cbcs.platform.api.dto.model.groups.feature.IFeatureWindSpeedThreshold;

public interface IShutterWindProtectionRuleGroup<CI extends IChannelIdentifier> extends IFeatureRuleGroup, IBaseShutterGroup<CI>, IFeatureTargetShutterLevel, IFeatureWindSpeedThreshold, IFeatureProfileMode {
}
