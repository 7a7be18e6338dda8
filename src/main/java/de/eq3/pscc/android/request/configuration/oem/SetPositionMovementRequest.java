/*
 * Posts a SetPositionMovement object to the oem position-movement endpoint for the given access
 * point, built on AuthtokenHeaderRequest with the caller's token and base URL.
 */
package de.eq3.pscc.android.request.configuration.oem;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;
import de.eq3.pscc.android.api.dto.device.configuration.oem.SetPositionMovement;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

public class SetPositionMovementRequest extends AuthtokenHeaderRequest<SetPositionMovement, Void> {

    public SetPositionMovementRequest(String accessPointId, SetPositionMovement requestObject, Listener<Void> listener, String authToken, String baseUrl) {
        // The converter targets Void.class to match Listener<Void>, so success carries no payload,
        // only completion.
        super(Method.POST, "/hmip/device/configuration/oem/setPositionMovement", accessPointId, requestObject, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }

}
