/*
 * Collects the parents shared by heat demand rule groups: the group contract, on time, valve
 * position threshold and emergency profile. IHeatDemandRuleGroup and IHeatDemandRuleWithLeadGroup
 * both extend it and each adds IFeatureHeatDemand, so the heat demand value itself is not part of
 * this base.
 */
package de.eq3.cbcs.platform.api.dto.model.groups;

import de.eq3.cbcs.platform.api.dto.model.IChannelIdentifier;
import de.eq3.cbcs.platform.api.dto.model.IGroup;
import de.eq3.cbcs.platform.api.dto.model.features.configuration.IFeatureOnTime;
import de.eq3.cbcs.platform.api.dto.model.groups.feature.IFeatureEmergencyProfile;
import de.eq3.cbcs.platform.api.dto.model.groups.feature.IFeatureHeatDemandRuleGroup;
import de.eq3.cbcs.platform.api.dto.model.groups.feature.IFeatureValvePositionThreshold;

public interface IBaseHeatDemandRuleGroup<CI extends IChannelIdentifier> extends IFeatureHeatDemandRuleGroup,
    IGroup<CI>, IFeatureOnTime, IFeatureValvePositionThreshold, IFeatureEmergencyProfile {

}
