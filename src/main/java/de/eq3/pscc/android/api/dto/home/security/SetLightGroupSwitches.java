/*
 * Pairs a group id with the set of switch channels for that light group, typed as
 * ChannelIdentifier through the generic request interface; both values are fixed at construction
 * and read back through the two getters.
 */
package de.eq3.pscc.android.api.dto.home.security;

import de.eq3.cbcs.platform.api.dto.rest.common.home.security.ISetLightGroupSwitchesRequest;
import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;
import de.eq3.pscc.android.service.marker.CallbackMarker;

import java.util.Set;

/**
 * Set all switch channels of a light group.
 *
 */
public class SetLightGroupSwitches implements CallbackMarker, ISetLightGroupSwitchesRequest<ChannelIdentifier> {
    private final String groupId;
    private final Set<ChannelIdentifier> switchChannels;

    /**
     * Neither argument is checked or copied, and the channel set is held by reference.
     */
    public SetLightGroupSwitches(String groupId, Set<ChannelIdentifier> switchChannels) {
        this.groupId = groupId;
        this.switchChannels = switchChannels;
    }

    @Override
    public String getGroupId() {
        return groupId;
    }

    @Override
    public Set<ChannelIdentifier> getSwitchChannels() {
        return switchChannels;
    }

}
