/*
 * Immutable request carrying one registration id, fixed by the constructor and returned by
 * getRegistrationId, for IGCMRegistryRequest and CallbackMarker.
 */
package de.eq3.pscc.android.api.dto.client;

import de.eq3.cbcs.platform.api.dto.rest.common.client.IGCMRegistryRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

public class GCMRegistry implements CallbackMarker, IGCMRegistryRequest {

    private final String registrationId;

    public GCMRegistry(String registrationId) {
        this.registrationId = registrationId;
    }

    @Override
    public String getRegistrationId() {
        return this.registrationId;
    }

}
