/*
 * Posts an AssignChannelGroupToMetaGroupAndSolutionsRequest body with authentication to
 * /hmip/device/assignChannelGroupToMetaGroupAndSolutions, treating the answer as Void.
 */
package de.eq3.pscc.android.request.setup;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.device.setup.AssignChannelGroupToMetaGroupAndSolutionsRequest;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Sends a AssignChannelGroupToMetaGroupAndSolutionsRequest body to
 * /hmip/device/assignChannelGroupToMetaGroupAndSolutions.
 */
public class AssignChannelGroupToMetaGroupAndSolutionsCall extends AuthtokenHeaderRequest<AssignChannelGroupToMetaGroupAndSolutionsRequest, Void> {

    public AssignChannelGroupToMetaGroupAndSolutionsCall(String accessPointId, AssignChannelGroupToMetaGroupAndSolutionsRequest body, Listener<Void> listener, String authToken, String baseUrl) {
        // This path sits directly under /hmip/device, with no heating or security segment. The New
        // variant differs only in its path and body type.
        super(Method.POST, "/hmip/device/assignChannelGroupToMetaGroupAndSolutions", accessPointId, body, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }
}
