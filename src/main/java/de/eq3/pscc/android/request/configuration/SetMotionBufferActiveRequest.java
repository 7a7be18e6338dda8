/*
 * Posts a SetMotionBufferActive object to the motion-buffer configuration endpoint of the given
 * access point, using AuthtokenHeaderRequest with token and base URL.
 */
package de.eq3.pscc.android.request.configuration;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;
import de.eq3.pscc.android.api.dto.device.configuration.SetMotionBufferActive;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

public class SetMotionBufferActiveRequest extends AuthtokenHeaderRequest<SetMotionBufferActive, Void> {

    public SetMotionBufferActiveRequest(String accessPointId, SetMotionBufferActive requestObject, Listener<Void> listener, String authToken, String baseUrl) {
        // Void.class as the conversion target keeps the converter consistent with Listener<Void>,
        // so success carries no payload.
        super(Method.POST, "/hmip/device/configuration/setMotionBufferActive", accessPointId, requestObject, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }

}
