package de.eq3.cbcs.platform.api.dto.rest.common.group.linkedProfile;

import de.eq3.cbcs.platform.api.dto.model.IChannelIdentifier;
import de.eq3.cbcs.platform.api.dto.rest.common.group.linked.IListAssignableChannelsResponse;

import java.util.Set;

import javax.validation.constraints.NotNull;

/**
 * Response to list assignables for a profile group.
 *
 * In addition to the assignable channels, contains the information which clients can be assigned to the profile group.
 */
public interface IListAssignablesResponse<CI extends IChannelIdentifier> extends IListAssignableChannelsResponse<CI> {

    /**
     * NotNull. This is the identifiers of client users that can be added to the profile group.
     */
    @NotNull
    Set<String> getAssignableClientIds();

    /**
     * Gets the maximum number of clients that can be assigned to a profile group of this type.
     *
     * NotNull.
     */
    @NotNull
    int getClientsGroupLimit();

    /**
     * NotNull. This set is the identifiers of the client users that cannot be added to the profile group.
     */
    @NotNull
    Set<String> getUnassignableClientIds();
}
