/*
 * Joins an enabled rule group with group membership, a humidity threshold, humidity validation and
 * absolute humidity aggregation results, and the rule's last execution. One object therefore
 * carries both the rule's settings and its latest outcome.
 */
package de.eq3.cbcs.platform.api.dto.model.groups;

import de.eq3.cbcs.platform.api.dto.model.IChannelIdentifier;
import de.eq3.cbcs.platform.api.dto.model.IGroup;
import de.eq3.cbcs.platform.api.dto.model.groups.feature.IFeatureAbsoluteHumidityAggregationResult;
import de.eq3.cbcs.platform.api.dto.model.groups.feature.IFeatureEnabledRuleGroup;
import de.eq3.cbcs.platform.api.dto.model.groups.feature.IFeatureHumidityThreshold;
import de.eq3.cbcs.platform.api.dto.model.groups.feature.IFeatureHumidityValidationResult;
import de.eq3.cbcs.platform.api.dto.model.groups.feature.IFeatureRuleGroupLastExecution;

import javax.validation.constraints.NotNull;

public interface IHumidityWarningRuleGroup<CI extends IChannelIdentifier> extends IFeatureEnabledRuleGroup, IGroup<CI>, IFeatureHumidityThreshold, IFeatureHumidityValidationResult, IFeatureAbsoluteHumidityAggregationResult, IFeatureRuleGroupLastExecution {
    @NotNull
    CI getOutdoorClimateSensor();
}
