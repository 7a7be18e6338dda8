/*
 * Request that sets the client ids of an access-authorization group; the group id is handed to the
 * base group request.
 */
package de.eq3.pscc.android.api.dto.group.linkedProfile;

import de.eq3.cbcs.platform.api.dto.rest.common.group.linkedProfile.ISetAccessAuthorizationClientsRequest;
import de.eq3.pscc.android.api.dto.group.GroupRequest;

import java.util.HashSet;
import java.util.Set;

public class SetClientsRequest extends GroupRequest implements ISetAccessAuthorizationClientsRequest {

    /**
     * The constructor always overwrites this empty default with the caller's set, so passing null
     * leaves the field null.
     */
    Set<String> clientIds = new HashSet<>();

    public SetClientsRequest(String groupId, Set<String> clientIds) {
        super(groupId);
        this.clientIds = clientIds;
    }

    @Override
    public Set<String> getClientIds() {
        return clientIds;
    }
}
