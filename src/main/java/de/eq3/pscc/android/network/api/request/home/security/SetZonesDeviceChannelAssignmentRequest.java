/*
 * Wraps the assignment of device channels to security zones as a Volley POST request whose reply
 * is converted as Void.
 */
package de.eq3.pscc.android.network.api.request.home.security;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.home.security.SetZonesDeviceChannelAssignment;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Sends a SetZonesDeviceChannelAssignment body to
 * /hmip/home/security/setZonesDeviceChannelAssignment.
 */
public class SetZonesDeviceChannelAssignmentRequest extends AuthtokenHeaderRequest<SetZonesDeviceChannelAssignment, Void> {

    /**
     * Which channels go to which zone is fixed entirely by the caller's
     * SetZonesDeviceChannelAssignment body; this constructor forwards it with the token, id and
     * base URL.
     */
    public SetZonesDeviceChannelAssignmentRequest(String accessPointId, SetZonesDeviceChannelAssignment body, Listener<Void> listener, String authToken, String baseUrl) {
        super(Method.POST, "/hmip/home/security/setZonesDeviceChannelAssignment", accessPointId, body, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }
}
