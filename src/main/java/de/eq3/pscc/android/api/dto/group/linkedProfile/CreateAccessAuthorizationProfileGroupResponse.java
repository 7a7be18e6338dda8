/*
 * Read-only result of creating an access-authorization profile group: the new group's id, a group
 * limit for actuators, sensors and clients, and which actuator channels, sensor channels and
 * client ids can or cannot be assigned. Each getter returns its field unchanged. The class
 * declares no constructor or setter, so the fields hold whatever values are placed into them from
 * outside the class.
 */
package de.eq3.pscc.android.api.dto.group.linkedProfile;

import de.eq3.cbcs.platform.api.dto.rest.common.group.linkedProfile.ICreateAccessAuthorizationProfileGroupResponse;
import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;

import java.util.Set;

public class CreateAccessAuthorizationProfileGroupResponse implements ICreateAccessAuthorizationProfileGroupResponse<ChannelIdentifier> {

    /**
     * Limit fields are primitive ints, so an unset limit reads as 0, not null.
     */
    private int actuatorGroupLimit;
    private Set<ChannelIdentifier> assignableActuatorChannels;
    private Set<ChannelIdentifier> assignableSensorChannels;
    private Set<ChannelIdentifier> unassignableActuatorChannels;
    /**
     * Clients are identified by plain string ids, while device channels use the app's channel
     * identifier type.
     */
    private Set<String> assignableClientIds;
    private Set<ChannelIdentifier> unassignableSensorChannels;
    private int sensorGroupLimit;
    private Set<String> unassignableClientIds;
    private int clientsGroupLimit;

    /**
     * Id of the group this response describes; null if it was never filled in.
     */
    private String groupId;

    @Override
    public int getActuatorGroupLimit() {
        return this.actuatorGroupLimit;
    }

    @Override
    public Set<ChannelIdentifier> getAssignableActuatorChannels() {
        // Set getters hand back the stored sets themselves, so a caller that modifies one changes
        // this response.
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
    public String getGroupId() {
        return this.groupId;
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
