/*
 * Posts an AssignChannelGroupToNewMetaGroupAndSolutionsRequest body with authentication to
 * /hmip/device/assignChannelGroupToNewMetaGroupAndSolutions and expects no payload.
 */
package de.eq3.pscc.android.request.setup;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.device.setup.AssignChannelGroupToNewMetaGroupAndSolutionsRequest;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Sends a AssignChannelGroupToNewMetaGroupAndSolutionsRequest body to
 * /hmip/device/assignChannelGroupToNewMetaGroupAndSolutions.
 */
public class AssignChannelGroupToNewMetaGroupAndSolutionsCall extends AuthtokenHeaderRequest<AssignChannelGroupToNewMetaGroupAndSolutionsRequest, Void> {

    public AssignChannelGroupToNewMetaGroupAndSolutionsCall(String accessPointId, AssignChannelGroupToNewMetaGroupAndSolutionsRequest body, Listener<Void> listener, String authToken, String baseUrl) {
        // Apart from the body type and the New in the path, this matches
        // AssignChannelGroupToMetaGroupAndSolutionsCall. A listener here can receive only null.
        super(Method.POST, "/hmip/device/assignChannelGroupToNewMetaGroupAndSolutions", accessPointId, body, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }
}
