package de.eq3.cbcs.platform.api.dto.rest.common.group.linked;

import de.eq3.cbcs.platform.api.dto.model.IChannelIdentifier;

import java.util.Set;

import javax.validation.constraints.NotNull;

/**
 * Response to list assignable channels for a group.
 */
public interface IListAssignableChannelsResponse<CI extends IChannelIdentifier> {

    /**
     * The maximum number of sensor channels that can be assigned to a group of this type.
     *
     * @return NotNull
     */
    @NotNull
    int getSensorGroupLimit();

    /**
     * The maximum number of actuator channels that can be assigned to a group of this type.
     *
     * @return NotNull
     */
    @NotNull
    int getActuatorGroupLimit();

    /**
     * This set is the identifiers of sensor channels that can be assigned to a group.
     *
     * @return NotNull
     */
    @NotNull
    Set<CI> getAssignableSensorChannels();

    /**
     * This set is the identifiers of actuator channels that can be assigned to a group.
     *
     * @return NotNull
     */
    @NotNull
    Set<CI> getAssignableActuatorChannels();

    /**
     * This set is the identifiers of sensor channels that cannot be assigned to a group.
     *
     * @return NotNull
     */
    @NotNull
    Set<CI> getUnassignableSensorChannels();

    /**
     * This set is the identifiers of actuator channels that cannot be assigned to a group.
     *
     * @return NotNull
     */
    @NotNull
    Set<CI> getUnassignableActuatorChannels();
}
