/*
 * Binds the floor heating mode call to POST and a reply without data, with sending done by
 * AuthtokenHeaderRequest.
 */
package de.eq3.pscc.android.heating;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.group.heating.SetFloorHeatingMode;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Sends a SetFloorHeatingMode body to /hmip/group/heating/setFloorHeatingMode.
 */
public class SetFloorHeatingModeRequest extends AuthtokenHeaderRequest<SetFloorHeatingMode, Void> {

    /**
     * The constructor forwards all its arguments unchanged and adds only the fixed method, path
     * and converter.
     */
    public SetFloorHeatingModeRequest(String accessPointId, SetFloorHeatingMode body, Listener<Void> listener, String authToken, String baseUrl) {
        // Because Void has no instances, the listener's response value can only be null.
        super(Method.POST, "/hmip/group/heating/setFloorHeatingMode", accessPointId, body, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }
}
