/*
 * Bundles the group contract with the climate, illumination, rain and wind speed features and
 * declares nothing itself. The wind speed from IFeatureWindSpeed is a Double that is null when the
 * feature is unsupported.
 */
package de.eq3.cbcs.platform.api.dto.model.groups;

import de.eq3.cbcs.platform.api.dto.model.IChannelIdentifier;
import de.eq3.cbcs.platform.api.dto.model.IGroup;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureClimate;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureIllumination;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureRain;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureWindSpeed;

public interface IEnvironmentGroup<CI extends IChannelIdentifier> extends IGroup<CI>, IFeatureClimate,
    IFeatureIllumination, IFeatureRain, IFeatureWindSpeed {
}
