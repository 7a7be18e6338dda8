/*
 * Rule group built on the base shutter group. It pairs temperature inputs (actual temperature,
 * set-point temperature and a temperature threshold) with target shutter and slats levels and an
 * astro period. It has no members of its own, so every value comes from the eight extended
 * interfaces.
 */
package de.eq3.cbcs.platform.api.dto.model.groups;

import de.eq3.cbcs.platform.api.dto.model.IChannelIdentifier;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureActualTemperature;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureSetPointTemperature;
import de.eq3.cbcs.platform.api.dto.model.groups.feature.IFeatureAstroPeriod;
import de.eq3.cbcs.platform.api.dto.model.groups.feature.IFeatureRuleGroup;
import de.eq3.cbcs.platform.api.dto.model.groups.feature.IFeatureTargetShutterLevel;
import de.eq3.cbcs.platform.api.dto.model.groups.feature.IFeatureTargetSlatsLevel;
import de.eq3.cbcs.platform.api.dto.model.groups.feature.IFeatureTemperatureThreshold;

public interface IOverHeatProtectionRuleGroup<CI extends IChannelIdentifier> extends IFeatureRuleGroup, IFeatureActualTemperature, IBaseShutterGroup<CI>, IFeatureTargetShutterLevel, IFeatureTargetSlatsLevel, IFeatureTemperatureThreshold, IFeatureAstroPeriod, IFeatureSetPointTemperature {
}
