package de.eq3.pscc.android.data.model.groups;

import de.eq3.cbcs.platform.api.dto.model.groups.ILinkedSwitchingGroup;

/**
 * A LinkedSwitchingGroup is a {@link AbstractSwitchingGroup}. It corresponds to the
 * {@link ILinkedSwitchingGroup}
 * data transfer object.
 */
public class LinkedSwitchingGroup extends AbstractSwitchingGroup
implements ILinkedSwitchingGroup<ChannelIdentifier> {
}
