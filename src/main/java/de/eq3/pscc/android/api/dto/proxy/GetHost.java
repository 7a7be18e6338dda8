/*
 * Request, marked as CallbackMarker, that pairs an id with the client's ClientCharacteristics.
 * Both values are final, set once in the constructor and returned unchanged by the getters.
 */
package de.eq3.pscc.android.api.dto.proxy;

import de.eq3.pscc.android.data.model.client.ClientCharacteristics;
import de.eq3.pscc.android.service.marker.CallbackMarker;

public class GetHost
        implements
        CallbackMarker
{
    private final String id;
    private final ClientCharacteristics clientCharacteristics;

    /**
     * Neither argument is checked, so a null is stored and returned as is.
     */
    public GetHost(String id, ClientCharacteristics clientCharacteristics)
    {
        this.id = id;
        this.clientCharacteristics = clientCharacteristics;
    }

    public ClientCharacteristics getClientCharacteristics() {
        return clientCharacteristics;
    }

    public String getId()
    {
        return id;
    }
}
