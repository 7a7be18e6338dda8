/*
 * Turns a hot-water profile-mode change into a Volley POST request; unlike its neighbours the
 * class name ends in Call and its body type ends in Request.
 */
package de.eq3.pscc.android.heating;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.group.heating.SetHotWaterProfileModeRequest;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Sends a SetHotWaterProfileModeRequest body to /hmip/group/heating/setHotWaterProfileMode.
 */
public class SetHotWaterProfileModeCall extends AuthtokenHeaderRequest<SetHotWaterProfileModeRequest, Void> {

    /**
     * Everything but the method, path and reply converter comes from the caller and is passed
     * unchanged to AuthtokenHeaderRequest in its fixed argument order.
     */
    public SetHotWaterProfileModeCall(String accessPointId, SetHotWaterProfileModeRequest body, Listener<Void> listener, String authToken, String baseUrl) {
        super(Method.POST, "/hmip/group/heating/setHotWaterProfileMode", accessPointId, body, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }
}
