package de.eq3.pscc.android.e.s.b.rule;

import com.android.volley.Request.Method;
import com.android.volley.Response;

import de.eq3.pscc.android.api.dto.rule.GetPossibleRuleItemRequest;
import de.eq3.pscc.android.api.dto.rule.GetPossibleRuleItemResponse;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * A Request to get possible action items for rules.
 */
public class GetPossibleRuleActionsRequest extends AuthtokenHeaderRequest<GetPossibleRuleItemRequest, GetPossibleRuleItemResponse> {

    /**
     * Get possible items for rule actions.
     *
     * @param p_accessPointId The id of the Access Point, from which the client auth header is computed.
     * @param p_request      The request object specifying the items to query.
     * @param p_listener     A response listener to receive the response as
     *                       a {@link GetPossibleRuleItemResponse} object.
     */
    public GetPossibleRuleActionsRequest(String p_accessPointId, GetPossibleRuleItemRequest p_request, final Response.Listener<GetPossibleRuleItemResponse> p_listener, final String p_authToken, final String p_baseUrl) {
        // The three GetPossibleRule* requests share request and response types and differ only in
        // path. POST is used although nothing changes on the server, because the query object must
        // travel as a JSON body.
        super(Method.POST, "/hmip/rule/getPossibleRuleActions", p_accessPointId, p_request, p_listener, new JsonConverter<>(GetPossibleRuleItemResponse.class), p_authToken, p_baseUrl);
    }

}
