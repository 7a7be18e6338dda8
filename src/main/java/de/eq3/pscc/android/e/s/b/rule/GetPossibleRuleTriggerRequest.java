package de.eq3.pscc.android.e.s.b.rule;

import com.android.volley.Request.Method;
import com.android.volley.Response;

import de.eq3.pscc.android.api.dto.rule.GetPossibleRuleItemRequest;
import de.eq3.pscc.android.api.dto.rule.GetPossibleRuleItemResponse;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * A Request to get possible trigger items for rules.
 */
public class GetPossibleRuleTriggerRequest extends AuthtokenHeaderRequest<GetPossibleRuleItemRequest, GetPossibleRuleItemResponse> {

    /**
     * Get possible items for rule triggers.
     *
     * @param p_accessPointId The id of the Access Point, from which the client auth header is computed.
     * @param p_request      The request object specifying the items to query.
     * @param p_listener     A response listener to receive the response as
     *                       a {@link GetPossibleRuleItemResponse} object.
     */
    public GetPossibleRuleTriggerRequest(String p_accessPointId, GetPossibleRuleItemRequest p_request, final Response.Listener<GetPossibleRuleItemResponse> p_listener, final String p_authToken, final String p_baseUrl) {
        // The path ends in singular "Trigger", unlike the plural action and condition endpoints.
        // POST carries the query object as body, and the result is decoded into
        // GetPossibleRuleItemResponse.
        super(Method.POST, "/hmip/rule/getPossibleRuleTrigger", p_accessPointId, p_request, p_listener, new JsonConverter<>(GetPossibleRuleItemResponse.class), p_authToken, p_baseUrl);
    }

}
