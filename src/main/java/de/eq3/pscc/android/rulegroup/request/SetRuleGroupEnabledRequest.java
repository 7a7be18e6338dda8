/*
 * Posts a SetRuleGroupEnabled DTO with Void as the reply type. The path's last segment is the
 * short setEnabled, not the DTO's name.
 */
package de.eq3.pscc.android.rulegroup.request;

import com.android.volley.Request.Method;
import com.android.volley.Response;

import de.eq3.pscc.android.api.dto.group.rule.SetRuleGroupEnabled;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Request to update that a rule is enabled or not.
 */
public class SetRuleGroupEnabledRequest extends AuthtokenHeaderRequest<SetRuleGroupEnabled, Void> {

    /**
     * The three String parameters are forwarded in the same relative order as in every other
     * request class here.
     */
    public SetRuleGroupEnabledRequest(String accessPointId, SetRuleGroupEnabled dto, Response.Listener<Void> listener, String authToken, String baseUrl) {
        // The fixed path and Void converter mean the listener gets no payload, only null.
        super(Method.POST, "/hmip/group/rule/setEnabled", accessPointId, dto, listener, new JsonConverter<Void>(Void.class), authToken, baseUrl);
    }

}
