package de.eq3.pscc.android.e.s.b.rule;

import com.android.volley.Request;
import com.android.volley.Response;

import de.eq3.pscc.android.api.dto.rule.UpdateSimpleRule;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * A Request to update a simple rule. This request contains a {@link UpdateSimpleRule} object.
 */
public class UpdateSimpleRuleRequest extends AuthtokenHeaderRequest<UpdateSimpleRule, Void> {

    /**
     * Request a post to update the given rule.
     *
     * @param p_accessPointId The id of the Access Point, from which the client auth header is computed.
     * @param p_updateRule   The rule's properties to be updated.
     * @param p_listener     A response listener to receive the response as a {@link Void} object.
     */
    public UpdateSimpleRuleRequest(String p_accessPointId, UpdateSimpleRule p_updateRule, final Response.Listener<Void> p_listener, final String p_authToken, final String p_baseUrl) {
        // The UpdateSimpleRule body carries the changed properties. Unlike creation, the response
        // is typed Void, so callers that need the new state must fetch the rule again.
        super(Request.Method.POST, "/hmip/rule/updateSimpleRule", p_accessPointId, p_updateRule, p_listener, new JsonConverter<>(Void.class), p_authToken, p_baseUrl);
    }

}
