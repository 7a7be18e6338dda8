package de.eq3.pscc.android.e.s.b.rule;

import com.android.volley.Request.Method;
import com.android.volley.Response;

import de.eq3.pscc.android.api.dto.rule.GetSimpleRule;
import de.eq3.pscc.android.api.dto.rule.GetSimpleRuleResponse;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * A Request to retrieve a simple rule.
 */
public class GetSimpleRuleRequest extends AuthtokenHeaderRequest<GetSimpleRule, GetSimpleRuleResponse> {

    /**
     * Create request to retrieve a simple rule.
     *
     * @param p_accessPointId The id of the Access Point, from which the client auth header is computed.
     * @param p_simpleRule   The request object specifying the rule to retrieve.
     * @param p_listener     A response listener to receive the response as
     *                       a {@link GetSimpleRuleResponse} object.
     */
    public GetSimpleRuleRequest(String p_accessPointId, GetSimpleRule p_simpleRule, final Response.Listener<GetSimpleRuleResponse> p_listener, final String p_authToken, final String p_baseUrl) {
        // POST is used for a read, so the rule is selected through the GetSimpleRule body rather
        // than an id in the path. The reply is mapped onto GetSimpleRuleResponse.
        super(Method.POST, "/hmip/rule/getSimpleRule", p_accessPointId, p_simpleRule, p_listener, new JsonConverter<>(GetSimpleRuleResponse.class), p_authToken, p_baseUrl);
    }

}
