/*
 * Posts a SetDoorLockEndStopOffset object to the open end-stop offset endpoint, using the same DTO
 * type as the locked variant with a different path.
 */
package de.eq3.pscc.android.request.configuration;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;
import de.eq3.pscc.android.api.dto.device.configuration.SetDoorLockEndStopOffset;
import de.eq3.pscc.android.network.request.JsonConverter;
import de.eq3.pscc.android.network.request.PinRequest;

public class SetDoorLockEndStopOffsetOpenRequest extends PinRequest<SetDoorLockEndStopOffset, Void> {

    /**
     * Changing the path here is what tells this request apart from the locked variant, since the
     * body type and converter are shared with it.
     */
    public SetDoorLockEndStopOffsetOpenRequest(String accessPointId, SetDoorLockEndStopOffset requestObject, Listener<Void> listener, String authToken, String pin, String baseUrl) {
        // This request is PIN-protected, and the baseUrl is passed last to super.
        super(Method.POST, "/hmip/device/configuration/setDoorLockEndStopOffsetOpen", accessPointId, requestObject, listener, new JsonConverter<>(Void.class), authToken, pin, baseUrl);
    }

}
