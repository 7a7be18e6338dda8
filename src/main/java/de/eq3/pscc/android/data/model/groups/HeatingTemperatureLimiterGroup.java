package de.eq3.pscc.android.data.model.groups;

import de.eq3.cbcs.platform.api.dto.model.groups.IHeatingTemperatureLimiterGroup;
import de.eq3.pscc.android.data.model.Group;

/**
 * A HeatingTemperatureLimiterGroup is a {@link Group}. It corresponds to the
 * {@link IHeatingTemperatureLimiterGroup}
 * data transfer object.
 */
public class HeatingTemperatureLimiterGroup extends Group implements IHeatingTemperatureLimiterGroup<ChannelIdentifier> {
}
