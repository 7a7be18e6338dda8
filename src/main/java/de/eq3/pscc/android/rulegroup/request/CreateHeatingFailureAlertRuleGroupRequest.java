package de.eq3.pscc.android.rulegroup.request;

import com.android.volley.Request.Method;
import com.android.volley.Response;

import de.eq3.pscc.android.api.dto.group.rule.CreateHeatingFailureAlertRuleGroup;
import de.eq3.pscc.android.api.dto.group.rule.CreateRuleGroupResponse;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Request to create a HeatingFailureAlertRuleGroup.
 */
public class CreateHeatingFailureAlertRuleGroupRequest extends AuthtokenHeaderRequest<CreateHeatingFailureAlertRuleGroup, CreateRuleGroupResponse> {

    /**
     * Sends the DTO with POST to the createHeatingFailureAlertRuleGroup path, and the listener
     * gets the reply converted to CreateRuleGroupResponse. accessPointId, authToken and baseUrl
     * are all Strings, so swapping them still compiles.
     */
    public CreateHeatingFailureAlertRuleGroupRequest(String accessPointId, CreateHeatingFailureAlertRuleGroup dto, Response.Listener<CreateRuleGroupResponse> listener,
                                                     String authToken, String baseUrl) {
        super(Method.POST, "/hmip/group/rule/createHeatingFailureAlertRuleGroup", accessPointId, dto, listener, new JsonConverter<CreateRuleGroupResponse>(CreateRuleGroupResponse.class),
                authToken, baseUrl);
    }

}
