package de.eq3.pscc.android.e.s.b.rule;

import com.android.volley.Request;
import com.android.volley.Response;

import de.eq3.pscc.android.api.dto.rule.DeleteSimpleRule;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * A Request to delete a simple rule. This request contains a {@link DeleteSimpleRule} object.
 */
public class DeleteSimpleRuleRequest extends AuthtokenHeaderRequest<DeleteSimpleRule, Void> {

    /**
     * Request a post to delete the given rule.
     *
     * @param p_accessPointId The id of the Access Point, from which the client auth header is computed.
     * @param p_deleteRule   The rule to be deleted.
     * @param p_listener     A response listener to receive the response as a {@link Void} object.
     */
    public DeleteSimpleRuleRequest(String p_accessPointId, DeleteSimpleRule p_deleteRule, final Response.Listener<Void> p_listener, final String p_authToken, final String p_baseUrl) {
        // The rule to remove is identified by the DeleteSimpleRule body, not by the path. The Void
        // response type means the listener learns only that the deletion request succeeded.
        super(Request.Method.POST, "/hmip/rule/deleteSimpleRule", p_accessPointId, p_deleteRule, p_listener, new JsonConverter<>(Void.class), p_authToken, p_baseUrl);
    }

}
