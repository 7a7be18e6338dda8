/*
 * Posts a SetDoorLockEndStopOffset object to the locked end-stop offset endpoint through
 * PinRequest, which takes the auth token plus a pin.
 */
package de.eq3.pscc.android.request.configuration;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;
import de.eq3.pscc.android.api.dto.device.configuration.SetDoorLockEndStopOffset;
import de.eq3.pscc.android.network.request.JsonConverter;
import de.eq3.pscc.android.network.request.PinRequest;

public class SetDoorLockEndStopOffsetLockedRequest extends PinRequest<SetDoorLockEndStopOffset, Void> {

    public SetDoorLockEndStopOffsetLockedRequest(String accessPointId, SetDoorLockEndStopOffset requestObject, Listener<Void> listener, String authToken, String pin, String baseUrl) {
        // SetDoorLockEndStopOffsetOpenRequest sends the same DTO type, so this path string is the
        // only thing separating the two requests.
        super(Method.POST, "/hmip/device/configuration/setDoorLockEndStopOffsetLocked", accessPointId, requestObject, listener, new JsonConverter<>(Void.class), authToken, pin, baseUrl);
    }

}
