/*
 * Wraps a single channel identifier as the request for an open door notification rule group. The
 * interface's type parameter fixes the channel type to ChannelIdentifier.
 */
package de.eq3.pscc.android.api.dto.group.rule;

import de.eq3.cbcs.platform.api.dto.rest.common.group.rule.ICreateOpenDoorNotificationRuleGroupRequest;
import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;
import de.eq3.pscc.android.service.marker.CallbackMarker;

/**
 * Request body for creating an open door notification rule group.
 */
public class CreateOpenDoorNotificationRuleGroup implements CallbackMarker, ICreateOpenDoorNotificationRuleGroupRequest<ChannelIdentifier> {

    private final ChannelIdentifier channel;

    /**
     * The channel is stored as given, with no null check and no copy, so getChannel returns the
     * same object the caller passed in.
     */
    public CreateOpenDoorNotificationRuleGroup(final ChannelIdentifier channel) {
        this.channel = channel;
    }

    @Override
    public ChannelIdentifier getChannel() {
        return channel;
    }
}
