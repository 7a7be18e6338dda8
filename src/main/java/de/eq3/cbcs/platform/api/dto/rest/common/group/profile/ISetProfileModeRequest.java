/*
 * Group request that applies a single ProfileMode from IFeatureProfileMode to a required set of
 * channels of type CI.
 */
package de.eq3.cbcs.platform.api.dto.rest.common.group.profile;

import de.eq3.cbcs.platform.api.dto.model.IChannelIdentifier;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureProfileMode;
import de.eq3.cbcs.platform.api.dto.rest.common.group.IGroupRequest;

import java.util.Set;

import javax.validation.constraints.NotNull;

public interface ISetProfileModeRequest<CI extends IChannelIdentifier> extends IGroupRequest {
	/**
	 * One mode value goes with the whole set, so channels that need different modes need separate
	 * requests.
	 */
	@NotNull Set<CI> getChannels();
	@NotNull IFeatureProfileMode.ProfileMode getProfileMode();
}
