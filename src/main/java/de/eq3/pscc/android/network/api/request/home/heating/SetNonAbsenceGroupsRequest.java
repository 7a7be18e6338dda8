/*
 * Represents the home call that sets the non-absence groups as a Volley POST request with a
 * SetNonAbsenceGroups body.
 */
package de.eq3.pscc.android.network.api.request.home.heating;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.home.heating.SetNonAbsenceGroups;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Sends a SetNonAbsenceGroups body to /hmip/home/heating/setNonAbsenceGroups.
 */
public class SetNonAbsenceGroupsRequest extends AuthtokenHeaderRequest<SetNonAbsenceGroups, Void> {

    /**
     * The group selection travels inside the body; an empty or null selection is not caught here
     * and goes to the base class as given.
     */
    public SetNonAbsenceGroupsRequest(String accessPointId, SetNonAbsenceGroups body, Listener<Void> listener, String authToken, String baseUrl) {
        super(Method.POST, "/hmip/home/heating/setNonAbsenceGroups", accessPointId, body, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }
}
