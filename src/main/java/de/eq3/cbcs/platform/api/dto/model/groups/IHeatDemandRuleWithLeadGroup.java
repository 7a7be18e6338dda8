/*
 * A heat demand rule group that also names a lead group by an identifier string, which carries no
 * @NotNull constraint.
 */
package de.eq3.cbcs.platform.api.dto.model.groups;

import de.eq3.cbcs.platform.api.dto.model.IChannelIdentifier;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureHeatDemand;

public interface IHeatDemandRuleWithLeadGroup<CI extends IChannelIdentifier> extends IFeatureHeatDemand,
    IBaseHeatDemandRuleGroup<CI> {

    String getLeadGroupId();
}
