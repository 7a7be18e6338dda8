package de.eq3.pscc.android.e.s.b.rule;

import com.android.volley.Request.Method;
import com.android.volley.Response;

import de.eq3.pscc.android.api.dto.rule.SetRuleLabel;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * A Request to set a rule's label.
 */
public class SetRuleLabelRequest extends AuthtokenHeaderRequest<SetRuleLabel, Void> {

    /**
     * Rename a rule.
     *
     * @param p_accessPointId The id of the Access Point, from which the client auth header is computed.
     * @param p_renameRule   The rule with a new label.
     * @param p_listener     A response listener to receive the response as a {@link Void} object.
     */
    public SetRuleLabelRequest(String p_accessPointId, SetRuleLabel p_renameRule, final Response.Listener<Void> p_listener, final String p_authToken, final String p_baseUrl) {
        // The SetRuleLabel body carries both the target rule and its new label. The response is
        // typed Void, so the listener only learns that the rename succeeded.
        super(Method.POST, "/hmip/rule/setRuleLabel", p_accessPointId, p_renameRule, p_listener, new JsonConverter<>(Void.class), p_authToken, p_baseUrl);
    }

}
