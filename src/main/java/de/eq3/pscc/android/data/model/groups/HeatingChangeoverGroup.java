package de.eq3.pscc.android.data.model.groups;

import de.eq3.cbcs.platform.api.dto.model.groups.IHeatingChangeoverGroup;

/**
 * A HeatingChangeoverGroup is a {@link AbstractSwitchingGroup}. It corresponds to the
 * {@link IHeatingChangeoverGroup}
 * data transfer object.
 */
public class HeatingChangeoverGroup extends AbstractSwitchingGroup
implements IHeatingChangeoverGroup<ChannelIdentifier> {
    // No additional members required.
}
