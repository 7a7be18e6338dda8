/*
 * Packages acknowledging a safety alarm as a Volley POST request in the home security area, with a
 * reply read as Void.
 */
package de.eq3.pscc.android.network.api.request.home.security;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.home.security.AcknowledgeSafetyAlarm;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Sends a AcknowledgeSafetyAlarm body to /hmip/home/security/acknowledgeSafetyAlarm.
 */
public class AcknowledgeSafetyAlarmRequest extends AuthtokenHeaderRequest<AcknowledgeSafetyAlarm, Void> {

    /**
     * Despite the security package, the constructor matches the heating ones: the same five
     * arguments, POST method and Void converter, differing in path and body type.
     */
    public AcknowledgeSafetyAlarmRequest(String accessPointId, AcknowledgeSafetyAlarm body, Listener<Void> listener, String authToken, String baseUrl) {
        super(Method.POST, "/hmip/home/security/acknowledgeSafetyAlarm", accessPointId, body, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }
}
