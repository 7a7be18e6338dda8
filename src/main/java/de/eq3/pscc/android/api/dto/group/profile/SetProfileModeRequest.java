/*
 * Immutable request that applies one profile mode to a chosen set of channels in a group. The mode
 * comes from the platform feature's ProfileMode enum, and the channels use the app's channel
 * identifier type.
 */
package de.eq3.pscc.android.api.dto.group.profile;

import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureProfileMode;
import de.eq3.cbcs.platform.api.dto.rest.common.group.profile.ISetProfileModeRequest;
import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;
import de.eq3.pscc.android.service.marker.CallbackMarker;

import java.util.Set;

public class SetProfileModeRequest implements CallbackMarker, ISetProfileModeRequest<ChannelIdentifier> {


    private final String groupId;
    /**
     * The caller's set is stored by reference, so changes made to it after construction are
     * visible through getChannels.
     */
    private final Set<ChannelIdentifier> channels;
    /**
     * Null is accepted here; nothing checks the mode.
     */
    private final IFeatureProfileMode.ProfileMode profileMode;

    public SetProfileModeRequest(String groupId, Set<ChannelIdentifier> channels, IFeatureProfileMode.ProfileMode profileMode) {
        this.groupId = groupId;
        this.channels = channels;
        this.profileMode = profileMode;
    }

    @Override
    public Set<ChannelIdentifier> getChannels() {
        return channels;
    }

    @Override
    public String getGroupId() {
        return groupId;
    }

    @Override
    public IFeatureProfileMode.ProfileMode getProfileMode() {
        return profileMode;
    }

}
