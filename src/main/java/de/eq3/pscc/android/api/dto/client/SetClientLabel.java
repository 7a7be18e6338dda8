/*
 * Pairs a client id with a label for ISetClientLabelRequest and CallbackMarker. Both fields are
 * non-final, but only the constructor assigns them, so they never change afterwards.
 */
package de.eq3.pscc.android.api.dto.client;

import de.eq3.cbcs.platform.api.dto.rest.common.client.ISetClientLabelRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

public class SetClientLabel implements CallbackMarker, ISetClientLabelRequest {

    private String clientId;

    private String label;

    public SetClientLabel(String clientId, String label) {
        this.clientId = clientId;
        this.label = label;
    }

    @Override
    public String getClientId() {
        return this.clientId;
    }

    @Override
    public String getLabel() {
        return this.label;
    }
}
