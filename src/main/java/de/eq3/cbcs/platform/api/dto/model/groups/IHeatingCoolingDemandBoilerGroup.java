package de.eq3.cbcs.platform.api.dto.model.groups;

import de.eq3.cbcs.platform.api.dto.model.IChannelIdentifier;
import de.eq3.cbcs.platform.api.dto.model.IGroup;
import de.eq3.cbcs.platform.api.dto.model.features.configuration.IFeatureBoilerTimes;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureHeatDemand;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureSwitchState;
import de.eq3.cbcs.platform.api.dto.model.groups.feature.IFeatureLinkedGroup;

/**
 * The channel group used for the boiler of a heating or cooling demand.
 * 
 * @param <CI> The channel identifier type
 */
public interface IHeatingCoolingDemandBoilerGroup<CI extends IChannelIdentifier> extends IGroup<CI>,
    IFeatureSwitchState, IFeatureBoilerTimes, IFeatureLinkedGroup, IFeatureHeatDemand {
}
