/*
 * Request that sets a group's channel membership by pairing the inherited group id with a set of
 * channel identifiers.
 */
package de.eq3.pscc.android.api.dto.group;

import de.eq3.cbcs.platform.api.dto.rest.common.group.ISetGroupChannelsRequest;
import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;

import java.util.Set;

public class SetGroupChannels extends GroupRequest implements ISetGroupChannelsRequest<ChannelIdentifier> {
    private final Set<ChannelIdentifier> channels;

    public SetGroupChannels(String groupId, Set<ChannelIdentifier> channels) {
        super(groupId);
        // Stores the caller's set reference directly, so later changes to that set show through
        // getChannels.
        this.channels = channels;
    }

    @Override
    public Set<ChannelIdentifier> getChannels() {
        return channels;
    }
}
