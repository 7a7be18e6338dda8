package de.eq3.pscc.android.data.model.groups;

import de.eq3.cbcs.platform.api.dto.model.groups.IInboxGroup;
import de.eq3.pscc.android.data.model.Group;

/**
 * A InboxGroup is a {@link Group}. It corresponds to the
 * {@link IInboxGroup}
 * data transfer object.
 */
public class InboxGroup extends Group implements IInboxGroup<ChannelIdentifier> {
}
