package de.eq3.cbcs.platform.api.dto.model.groups;

import de.eq3.cbcs.platform.api.dto.model.IChannelIdentifier;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureHeatDemand;

/**
 * A group for heat demand rules.
 * 
 * @param <CI> The channel identifier type
 */
public interface IHeatDemandRuleGroup<CI extends IChannelIdentifier> extends IFeatureHeatDemand,
    IBaseHeatDemandRuleGroup<CI> {
}
