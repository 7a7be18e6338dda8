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
     * @param p_authToken    A valid authorization token for the communication with the Access Point.
     * @param p_renameRule   The rule with a new label.
     * @param p_listener     A response listener to receive the response as a {@link Void} object.
     */
    public SetRuleLabelRequest(String p_authToken, SetRuleLabel p_renameRule, final Response.Listener<Void> p_listener, final String p_clientId, final String p_accessPointId) {
        // The SetRuleLabel body carries both the target rule and its new label. The response is
        // typed Void, so the listener only learns that the rename succeeded.
        super(Method.POST, "/hmip/rule/setRuleLabel", p_authToken, p_renameRule, p_listener, new JsonConverter<>(Void.class), p_clientId, p_accessPointId);
    }

}
