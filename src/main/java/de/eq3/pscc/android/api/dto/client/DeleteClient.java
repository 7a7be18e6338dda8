/*
 * Immutable request naming one client id, set in the constructor, for IDeleteClientRequest and
 * CallbackMarker.
 */
package de.eq3.pscc.android.api.dto.client;

import de.eq3.cbcs.platform.api.dto.rest.common.client.IDeleteClientRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

public class DeleteClient implements CallbackMarker, IDeleteClientRequest {

    private final String clientId;

    /**
     * The id is stored without checks, null included.
     */
    public DeleteClient(String clientId) {
        this.clientId = clientId;
    }

    @Override
    public String getClientId() {
        return this.clientId;
    }

}
