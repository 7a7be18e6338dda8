/*
 * Sends a humidity warning rule group DTO by POST to a fixed create path. It pairs the request
 * with a converter typed to CreateRuleGroupResponse, the same type the listener expects. The
 * constructor does all the setup.
 */
package de.eq3.pscc.android.rulegroup.request;

import com.android.volley.Request.Method;
import com.android.volley.Response;

import de.eq3.pscc.android.api.dto.group.rule.CreateHumidityWarningRuleGroup;
import de.eq3.pscc.android.api.dto.group.rule.CreateRuleGroupResponse;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Request to create a HumidityWarningRuleGroup.
 */
public class CreateHumidityWarningRuleGroupRequest extends AuthtokenHeaderRequest<CreateHumidityWarningRuleGroup, CreateRuleGroupResponse> {

    /**
     * The three String parameters keep their relative order when passed up: accessPointId goes
     * right after the path, and authToken and baseUrl go last.
     */
    public CreateHumidityWarningRuleGroupRequest(String accessPointId, CreateHumidityWarningRuleGroup dto, Response.Listener<CreateRuleGroupResponse> listener,
                                                 String authToken, String baseUrl) {
        // The path has no host; baseUrl travels separately.
        super(Method.POST, "/hmip/group/rule/createHumidityWarningRuleGroup", accessPointId, dto, listener, new JsonConverter<CreateRuleGroupResponse>(CreateRuleGroupResponse.class),
                authToken, baseUrl);
    }

}
