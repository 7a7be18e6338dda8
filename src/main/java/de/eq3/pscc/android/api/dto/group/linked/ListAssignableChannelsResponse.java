/*
 * Reports, for a linked group, which actuator and sensor channels can and cannot be assigned, plus
 * a limit for each kind, and serves as the base of CreateExtendedLinkedGroupResponse. Its six
 * fields get no constructor or setters in this class and are only read through the
 * IListAssignableChannelsResponse getters.
 */
package de.eq3.pscc.android.api.dto.group.linked;

import de.eq3.cbcs.platform.api.dto.rest.common.group.linked.IListAssignableChannelsResponse;
import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;

import java.util.Set;

/**
 * Data Transfer Object
 * <p>
 * Mirrors the {@link IListAssignableChannelsResponse} interface
 */
public class ListAssignableChannelsResponse implements IListAssignableChannelsResponse<ChannelIdentifier>
{
    /**
     * Until assigned from outside this class the two limits read 0 and the four sets read null, so
     * callers cannot count on empty sets.
     */
    private int actuatorGroupLimit;
    private Set<ChannelIdentifier> assignableActuatorChannels;
    private Set<ChannelIdentifier> assignableSensorChannels;
    private int sensorGroupLimit;
    private Set<ChannelIdentifier> unassignableActuatorChannels;
    private Set<ChannelIdentifier> unassignableSensorChannels;

    @Override
    public int getActuatorGroupLimit()
    {
        return actuatorGroupLimit;
    }

    @Override
    public Set<ChannelIdentifier> getAssignableActuatorChannels()
    {
        // Each set getter returns the stored set itself, so changes made by a caller affect this
        // response.
        return assignableActuatorChannels;
    }

    @Override
    public Set<ChannelIdentifier> getAssignableSensorChannels()
    {
        return assignableSensorChannels;
    }

    @Override
    public int getSensorGroupLimit()
    {
        return sensorGroupLimit;
    }

    @Override
    public Set<ChannelIdentifier> getUnassignableActuatorChannels()
    {
        return unassignableActuatorChannels;
    }

    @Override
    public Set<ChannelIdentifier> getUnassignableSensorChannels()
    {
        return unassignableSensorChannels;
    }
}
