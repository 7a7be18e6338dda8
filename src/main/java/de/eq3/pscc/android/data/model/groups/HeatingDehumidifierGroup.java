package de.eq3.pscc.android.data.model.groups;

import de.eq3.cbcs.platform.api.dto.model.groups.IHeatingDehumidifierGroup;

/**
 * A HeatingDehumidifierGroup is a {@link AbstractSwitchingGroup}. It corresponds to the
 * {@link IHeatingDehumidifierGroup}
 * data transfer object.
 */
public class HeatingDehumidifierGroup extends AbstractSwitchingGroup
implements IHeatingDehumidifierGroup<ChannelIdentifier> {
    // No additional members required.
}
