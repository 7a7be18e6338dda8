/*
 * Collects what is needed to create an extended linked group from sensor channels: a label, a set
 * of ChannelIdentifier values and a GroupVisibility, all taken by the constructor and read back
 * through the ICreateExtendedLinkedGroupForSensorRequest getters.
 */
package de.eq3.pscc.android.api.dto.group.linked;

import de.eq3.cbcs.platform.api.dto.model.groups.feature.IFeatureGroupVisibility;
import de.eq3.cbcs.platform.api.dto.rest.common.group.linked.ICreateExtendedLinkedGroupForSensorRequest;
import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;
import de.eq3.pscc.android.service.marker.CallbackMarker;

import java.util.Set;

public class CreateExtendedLinkedGroupForSensorRequest
        implements CallbackMarker, ICreateExtendedLinkedGroupForSensorRequest
{
    private final String label;

    private final Set<ChannelIdentifier> sensorChannels;

    private IFeatureGroupVisibility.GroupVisibility groupVisibility;

    public CreateExtendedLinkedGroupForSensorRequest(String label,
                                                     Set<ChannelIdentifier> sensorChannels, IFeatureGroupVisibility.GroupVisibility groupVisibility)
    {
        this.label = label;
        // The set is stored by reference; an empty set is accepted here and passed on as is.
        this.sensorChannels = sensorChannels;
        this.groupVisibility = groupVisibility;
    }

    @Override
    public IFeatureGroupVisibility.GroupVisibility getGroupVisibility()
    {
        return groupVisibility;
    }

    @Override
    public String getLabel()
    {
        return label;
    }

    /**
     * Declared with a raw Set, so callers receive the ChannelIdentifier set without its element
     * type and must cast elements themselves.
     */
    @Override
    public Set getSensorChannels()
    {
        return sensorChannels;
    }
}
