/*
 * Posts a SetBinaryBehaviorType body to /hmip/device/configuration/setBinaryBehaviorType with the
 * base headers and, when present, AUTHTOKEN.
 */
package de.eq3.pscc.android.request.configuration;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.device.configuration.SetBinaryBehaviorType;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Sends a SetBinaryBehaviorType body to /hmip/device/configuration/setBinaryBehaviorType.
 */
public class SetBinaryBehaviorTypeRequest extends AuthtokenHeaderRequest<SetBinaryBehaviorType, Void> {

    /**
     * Nothing is parsed from the answer: the Void converter returns null, which the listener
     * receives when the server accepts the change.
     */
    public SetBinaryBehaviorTypeRequest(String accessPointId, SetBinaryBehaviorType body, Listener<Void> listener, String authToken, String baseUrl) {
        super(Method.POST, "/hmip/device/configuration/setBinaryBehaviorType", accessPointId, body, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }
}
