package de.eq3.pscc.android.e.s.b.rule;

import com.android.volley.Request.Method;
import com.android.volley.Response;

import de.eq3.pscc.android.api.dto.rule.GetPossibleRuleItemRequest;
import de.eq3.pscc.android.api.dto.rule.GetPossibleRuleItemResponse;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * A Request to get possible condition items for rules.
 */
public class GetPossibleRuleConditionsRequest extends AuthtokenHeaderRequest<GetPossibleRuleItemRequest, GetPossibleRuleItemResponse> {

    /**
     * Get possible items for rule conditions.
     *
     * @param p_accessPointId The id of the Access Point, from which the client auth header is computed.
     * @param p_request      The request object specifying the items to query.
     * @param p_listener     A response listener to receive the response as
     *                       a GetPossibleRuleItemResponse object.
     */
    public GetPossibleRuleConditionsRequest(String p_accessPointId, GetPossibleRuleItemRequest p_request, final Response.Listener<GetPossibleRuleItemResponse> p_listener, final String p_authToken, final String p_baseUrl) {
        // Same request and response types as the action and trigger variants; only the path
        // selects conditions. POST is needed so the GetPossibleRuleItemRequest can be sent as the
        // body.
        super(Method.POST, "/hmip/rule/getPossibleRuleConditions", p_accessPointId, p_request, p_listener, new JsonConverter<>(GetPossibleRuleItemResponse.class), p_authToken, p_baseUrl);
    }

}
