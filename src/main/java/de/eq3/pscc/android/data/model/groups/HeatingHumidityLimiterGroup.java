package de.eq3.pscc.android.data.model.groups;

import de.eq3.cbcs.platform.api.dto.model.groups.IHeatingHumidityLimiterGroup;
import de.eq3.pscc.android.data.model.Group;

/**
 * A HeatingHumidityLimiterGroup is a {@link Group}. It corresponds to the
 * {@link IHeatingHumidityLimiterGroup}
 * data transfer object.
 */
public class HeatingHumidityLimiterGroup extends Group implements IHeatingHumidityLimiterGroup<ChannelIdentifier> {
}
