/*
 * Wraps a single channel identifier as the request for a lock out protection rule group. The
 * interface's type parameter fixes the channel type to ChannelIdentifier.
 */
package de.eq3.pscc.android.api.dto.group.rule;

import de.eq3.cbcs.platform.api.dto.rest.common.group.rule.ICreateLockOutProtectionRuleGroupRequest;
import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;
import de.eq3.pscc.android.service.marker.CallbackMarker;

/**
 * Request body for creating lock out protection group.
 */
public class CreateLockOutProtectionRuleGroup implements CallbackMarker, ICreateLockOutProtectionRuleGroupRequest<ChannelIdentifier> {

    private final ChannelIdentifier channel;

    /**
     * The channel is stored as given, with no null check and no copy, so getChannel returns the
     * caller's own object.
     */
    public CreateLockOutProtectionRuleGroup(final ChannelIdentifier channel) {
        this.channel = channel;
    }

    @Override
    public ChannelIdentifier getChannel() {
        return channel;
    }
}
