/*
 * Sends a SetMinimumFloorHeatingValvePosition object by POST to its configuration endpoint for one
 * access point, authorised through AuthtokenHeaderRequest with the given token.
 */
package de.eq3.pscc.android.request.configuration;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;
import de.eq3.pscc.android.api.dto.device.configuration.SetMinimumFloorHeatingValvePosition;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

public class SetMinimumFloorHeatingValvePositionRequest extends AuthtokenHeaderRequest<SetMinimumFloorHeatingValvePosition, Void> {

    public SetMinimumFloorHeatingValvePositionRequest(String accessPointId, SetMinimumFloorHeatingValvePosition requestObject, Listener<Void> listener, String authToken, String baseUrl) {
        // The converter targets Void.class to match Listener<Void>, so the listener is told of
        // success but receives no parsed value.
        super(Method.POST, "/hmip/device/configuration/setMinimumFloorHeatingValvePosition", accessPointId, requestObject, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }

}
