/*
 * Heat demand rule group specialised with the no-heat-demand feature; it declares nothing else of
 * its own.
 */
package de.eq3.cbcs.platform.api.dto.model.groups;

import de.eq3.cbcs.platform.api.dto.model.IChannelIdentifier;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureNoHeatDemand;

public interface INoHeatDemandRuleGroup<CI extends IChannelIdentifier> extends IBaseHeatDemandRuleGroup<CI>, IFeatureNoHeatDemand {
}
