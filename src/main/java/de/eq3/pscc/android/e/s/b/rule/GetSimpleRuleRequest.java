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
     * @param p_authToken    A valid authorization token for the communication with the Access Point.
     * @param p_simpleRule   The request object specifying the rule to retrieve.
     * @param p_listener     A response listener to receive the response as
     *                       a {@link GetSimpleRuleResponse} object.
     */
    public GetSimpleRuleRequest(String p_authToken, GetSimpleRule p_simpleRule, final Response.Listener<GetSimpleRuleResponse> p_listener, final String p_clientId, final String p_accessPointId) {
        // POST is used for a read, so the rule is selected through the GetSimpleRule body rather
        // than an id in the path. The reply is mapped onto GetSimpleRuleResponse.
        super(Method.POST, "/hmip/rule/getSimpleRule", p_authToken, p_simpleRule, p_listener, new JsonConverter<>(GetSimpleRuleResponse.class), p_clientId, p_accessPointId);
    }

}
