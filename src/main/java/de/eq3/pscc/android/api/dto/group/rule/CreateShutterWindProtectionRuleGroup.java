/*
 * Wraps a set of channel identifiers as the request for a shutter wind protection rule group. The
 * interface's type parameter fixes the element type to ChannelIdentifier.
 */
package de.eq3.pscc.android.api.dto.group.rule;

import de.eq3.cbcs.platform.api.dto.rest.common.group.rule.ICreateShutterWindProtectionRuleGroupRequest;
import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;
import de.eq3.pscc.android.service.marker.CallbackMarker;

import java.util.Set;

/**
 * Request body for creating a shutter wind protection group.
 */
public class CreateShutterWindProtectionRuleGroup implements CallbackMarker, ICreateShutterWindProtectionRuleGroupRequest<ChannelIdentifier> {

    private final Set<ChannelIdentifier> channels;

    /**
     * The set is kept by reference, not copied, so later changes the caller makes to it show up
     * through getChannels; a null set is stored without complaint.
     */
    public CreateShutterWindProtectionRuleGroup(final Set<ChannelIdentifier> channels) {
        this.channels = channels;
    }

    @Override
    public Set<ChannelIdentifier> getChannels() {
        return channels;
    }
}
