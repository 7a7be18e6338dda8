/*
 * Read-only list of what can be assigned to a group: actuator channels, sensor channels and client
 * ids, each split into assignable and unassignable sets, plus a group limit for each kind. It
 * carries the same fields as the access-authorization profile group creation response, except the
 * group id.
 */
package de.eq3.pscc.android.api.dto.group.linkedProfile;

import de.eq3.cbcs.platform.api.dto.rest.common.group.linkedProfile.IListAssignablesResponse;
import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;

import java.util.Set;

public class ListAssignablesResponse implements IListAssignablesResponse<ChannelIdentifier> {

    /**
     * Primitive limits default to 0 when nothing sets them.
     */
    private int actuatorGroupLimit;
    private Set<ChannelIdentifier> assignableActuatorChannels;
    private Set<ChannelIdentifier> assignableSensorChannels;
    private Set<ChannelIdentifier> unassignableActuatorChannels;
    /**
     * Client ids are strings; the channel sets use the app's channel identifier type.
     */
    private Set<String> assignableClientIds;
    private Set<ChannelIdentifier> unassignableSensorChannels;
    private int sensorGroupLimit;
    private Set<String> unassignableClientIds;
    private int clientsGroupLimit;

    @Override
    public int getActuatorGroupLimit() {
        return this.actuatorGroupLimit;
    }

    @Override
    public Set<ChannelIdentifier> getAssignableActuatorChannels() {
        // Returns the stored set, not a copy; null if the field was never set.
        return this.assignableActuatorChannels;
    }

    @Override
    public Set<String> getAssignableClientIds() {
        return this.assignableClientIds;
    }

    @Override
    public Set<ChannelIdentifier> getAssignableSensorChannels() {
        return this.assignableSensorChannels;
    }

    @Override
    public int getClientsGroupLimit() {
        return this.clientsGroupLimit;
    }

    @Override
    public int getSensorGroupLimit() {
        return this.sensorGroupLimit;
    }

    @Override
    public Set<ChannelIdentifier> getUnassignableActuatorChannels() {
        return this.unassignableActuatorChannels;
    }

    @Override
    public Set<String> getUnassignableClientIds() {
        return this.unassignableClientIds;
    }

    @Override
    public Set<ChannelIdentifier> getUnassignableSensorChannels() {
        return this.unassignableSensorChannels;
    }

}
