package de.eq3.pscc.android.e.s.b.rule;

import com.android.volley.Request.Method;
import com.android.volley.Response;

import de.eq3.pscc.android.api.dto.rule.EnableRule;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * A Request to enable/disable a rule. This request contains a {@link EnableRule} object.
 */
public class EnableRuleRequest extends AuthtokenHeaderRequest<EnableRule, Void> {

    /**
     * Request to enable/disable the given rule.
     *
     * @param p_baseUrl   The id of the Access Point, from which the client auth header is computed.
     * @param p_enableRuleRequest The rule to be enabled/disabled.
     * @param p_listener        A response listener to receive the response as a {@link Void} object.
     */
    public EnableRuleRequest(String p_accessPointId, EnableRule p_enableRuleRequest, final Response.Listener<Void> p_listener, final String p_authToken, final String p_baseUrl) {
        // One endpoint covers both enabling and disabling; the EnableRule body decides which. The
        // response is typed Void, so no rule state comes back to the listener.
        super(Method.POST, "/hmip/rule/enableSimpleRule", p_accessPointId, p_enableRuleRequest, p_listener, new JsonConverter<>(Void.class), p_authToken, p_baseUrl);
    }

}
