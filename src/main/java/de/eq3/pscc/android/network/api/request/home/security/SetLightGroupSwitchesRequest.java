/*
 * Packages the home security light group switch setting as a Volley POST request with a
 * SetLightGroupSwitches body and a Void reply.
 */
package de.eq3.pscc.android.network.api.request.home.security;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.home.security.SetLightGroupSwitches;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Sends a SetLightGroupSwitches body to /hmip/home/security/setLightGroupSwitches.
 */
public class SetLightGroupSwitchesRequest extends AuthtokenHeaderRequest<SetLightGroupSwitches, Void> {

    /**
     * No check ties the body's contents to the access point id; both go to the base class side by
     * side as separate arguments.
     */
    public SetLightGroupSwitchesRequest(String accessPointId, SetLightGroupSwitches body, Listener<Void> listener, String authToken, String baseUrl) {
        super(Method.POST, "/hmip/home/security/setLightGroupSwitches", accessPointId, body, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }
}
