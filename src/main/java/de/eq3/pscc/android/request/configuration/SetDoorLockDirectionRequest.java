/*
 * Posts a SetDoorLockDirection object to the door-lock-direction configuration endpoint through
 * PinRequest, which takes both the auth token and a pin.
 */
package de.eq3.pscc.android.request.configuration;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;
import de.eq3.pscc.android.api.dto.device.configuration.SetDoorLockDirection;
import de.eq3.pscc.android.network.request.JsonConverter;
import de.eq3.pscc.android.network.request.PinRequest;

public class SetDoorLockDirectionRequest extends PinRequest<SetDoorLockDirection, Void> {

    /**
     * The response is converted into Void.class to fit Listener<Void>, so the listener learns of
     * success but receives nothing to read.
     */
    public SetDoorLockDirectionRequest(String accessPointId, SetDoorLockDirection requestObject, Listener<Void> listener, String authToken, String pin, String baseUrl) {
        // The baseUrl follows pin in the super call.
        super(Method.POST, "/hmip/device/configuration/setDoorLockDirection", accessPointId, requestObject, listener, new JsonConverter<>(Void.class), authToken, pin, baseUrl);
    }

}
