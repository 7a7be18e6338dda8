/*
 * Request for the current state, typed with ClientCharacteristics so that the request interface's
 * getter returns that concrete type. The characteristics object is kept as passed and handed back
 * unchanged.
 */
package de.eq3.pscc.android.api.dto.home;

import de.eq3.cbcs.platform.api.dto.rest.common.home.IGetCurrentStateRequest;
import de.eq3.pscc.android.data.model.client.ClientCharacteristics;
import de.eq3.pscc.android.service.marker.CallbackMarker;

/**
 * Requests the current state
 */
public class GetCurrentState implements IGetCurrentStateRequest<ClientCharacteristics>, CallbackMarker {

    private final ClientCharacteristics clientCharacteristics;

    public GetCurrentState(final ClientCharacteristics clientCharacteristics) {
        this.clientCharacteristics = clientCharacteristics;
    }

    @Override
    public ClientCharacteristics getClientCharacteristics() {
        return clientCharacteristics;
    }

}
