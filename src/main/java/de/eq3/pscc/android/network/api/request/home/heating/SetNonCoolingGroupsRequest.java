/*
 * Wraps the home call that sets the non-cooling groups as a Volley POST request with a Void reply.
 */
package de.eq3.pscc.android.network.api.request.home.heating;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.home.heating.SetNonCoolingGroups;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Sends a SetNonCoolingGroups body to /hmip/home/heating/setNonCoolingGroups.
 */
public class SetNonCoolingGroupsRequest extends AuthtokenHeaderRequest<SetNonCoolingGroups, Void> {

    /**
     * Mirrors SetNonAbsenceGroupsRequest in shape; the body type and the setNonCoolingGroups path
     * are the parts that differ between the two constructors.
     */
    public SetNonCoolingGroupsRequest(String accessPointId, SetNonCoolingGroups body, Listener<Void> listener, String authToken, String baseUrl) {
        super(Method.POST, "/hmip/home/heating/setNonCoolingGroups", accessPointId, body, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }
}
