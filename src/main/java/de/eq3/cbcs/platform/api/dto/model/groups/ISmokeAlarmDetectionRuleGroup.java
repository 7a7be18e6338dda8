/*
 * Rule group built on the base shutter group with the smoke alarm feature added; it declares no
 * members of its own.
 */
package de.eq3.cbcs.platform.api.dto.model.groups;

import de.eq3.cbcs.platform.api.dto.model.IChannelIdentifier;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureSmokeAlarm;
import de.eq3.cbcs.platform.api.dto.model.groups.feature.IFeatureRuleGroup;

public interface ISmokeAlarmDetectionRuleGroup<CI extends IChannelIdentifier> extends IFeatureRuleGroup, IBaseShutterGroup<CI>, IFeatureSmokeAlarm {
}
