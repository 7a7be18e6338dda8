package de.eq3.pscc.android.data.model.groups;

import de.eq3.cbcs.platform.api.dto.model.groups.IHeatingExternalClockGroup;
import de.eq3.pscc.android.data.model.Group;

/**
 * A HeatingExternalClockGroup is a {@link Group}. It corresponds to the
 * {@link IHeatingExternalClockGroup}
 * data transfer object.
 */
public class HeatingExternalClockGroup extends Group
implements IHeatingExternalClockGroup<ChannelIdentifier> {
    // No additional members required.
}
