package de.eq3.pscc.android.e.s.b.rule;

import com.android.volley.Request;
import com.android.volley.Response;

import de.eq3.pscc.android.api.dto.rule.CreateSimpleRule;
import de.eq3.pscc.android.api.dto.rule.GetSimpleRuleResponse;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * A Request to create a new simple rule.
 */
public class CreateSimpleRuleRequest extends AuthtokenHeaderRequest<CreateSimpleRule, GetSimpleRuleResponse> {

    /**
     * Create a new simple rule for the given request.
     *
     * @param p_baseUrl The id of the Access Point, from which the client auth header is computed.
     * @param p_newSimpleRule The rule's properties to be created.
     * @param p_listener      A response listener to receive the response as a result of the
     *                       created simple rule.
     */
    public CreateSimpleRuleRequest(String p_accessPointId, CreateSimpleRule p_newSimpleRule, Response.Listener p_listener, final String p_authToken, final String p_baseUrl) {
        // Unlike update and delete, the response is decoded as GetSimpleRuleResponse, so the
        // caller gets the created rule back. The listener is a raw type, so it must accept that
        // class, or a ClassCastException occurs at delivery.
        super(Request.Method.POST, "/hmip/rule/createSimpleRule", p_accessPointId, p_newSimpleRule, p_listener, new JsonConverter<>(GetSimpleRuleResponse.class), p_authToken, p_baseUrl);
    }

}
