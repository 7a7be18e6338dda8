/*
 * Sends a SetDoorHandleType object by POST to the door-handle-type configuration endpoint,
 * extending PinRequest, so it takes a pin argument alongside the auth token.
 */
package de.eq3.pscc.android.request.configuration;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;
import de.eq3.pscc.android.api.dto.device.configuration.SetDoorHandleType;
import de.eq3.pscc.android.network.request.JsonConverter;
import de.eq3.pscc.android.network.request.PinRequest;

public class SetDoorHandleTypeRequest extends PinRequest<SetDoorHandleType, Void> {

    /**
     * The listener is typed Void and the converter targets Void.class, so a successful call hands
     * back no payload value.
     */
    public SetDoorHandleTypeRequest(String accessPointId, SetDoorHandleType requestObject, Listener<Void> listener, String authToken, String pin, String baseUrl) {
        // The baseUrl is the last argument to super, after pin.
        super(Method.POST, "/hmip/device/configuration/setDoorHandleType", accessPointId, requestObject, listener, new JsonConverter<>(Void.class), authToken, pin, baseUrl);
    }

}
