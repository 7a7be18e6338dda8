/*
 * Represents the security zones silent-alarm setting as a Volley POST request with a
 * SetZonesSilentAlarm body and a Void reply.
 */
package de.eq3.pscc.android.network.api.request.home.security;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.home.security.SetZonesSilentAlarm;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Sends a SetZonesSilentAlarm body to /hmip/home/security/setZonesSilentAlarm.
 */
public class SetZonesSilentAlarmRequest extends AuthtokenHeaderRequest<SetZonesSilentAlarm, Void> {

    /**
     * Each instance gets its own Void converter and keeps the body reference it was given, passing
     * both to the base class with the caller's remaining arguments.
     */
    public SetZonesSilentAlarmRequest(String accessPointId, SetZonesSilentAlarm body, Listener<Void> listener, String authToken, String baseUrl) {
        super(Method.POST, "/hmip/home/security/setZonesSilentAlarm", accessPointId, body, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }
}
