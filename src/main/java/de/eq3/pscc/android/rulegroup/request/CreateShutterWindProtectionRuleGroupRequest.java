/*
 * Builds the POST request that creates a shutter wind protection rule group. It sends the DTO to a
 * fixed path and types the reply as CreateRuleGroupResponse. Constructing the instance is all the
 * class does.
 */
package de.eq3.pscc.android.rulegroup.request;

import com.android.volley.Request.Method;
import com.android.volley.Response;

import de.eq3.pscc.android.api.dto.group.rule.CreateRuleGroupResponse;
import de.eq3.pscc.android.api.dto.group.rule.CreateShutterWindProtectionRuleGroup;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Request to create a shutter wind protection rule group.
 */
public class CreateShutterWindProtectionRuleGroupRequest extends AuthtokenHeaderRequest<CreateShutterWindProtectionRuleGroup, CreateRuleGroupResponse> {

    /**
     * Uses the same argument order as the other create requests here: accessPointId, DTO,
     * listener, then authToken and baseUrl.
     */
    public CreateShutterWindProtectionRuleGroupRequest(String accessPointId, CreateShutterWindProtectionRuleGroup dto, Response.Listener<CreateRuleGroupResponse> listener,
                                                       String authToken, String baseUrl) {
        // The path carries no host, and baseUrl is passed on separately. The converter's class
        // matches the listener's response type.
        super(Method.POST, "/hmip/group/rule/createShutterWindProtectionRuleGroup", accessPointId, dto, listener,
                new JsonConverter<CreateRuleGroupResponse>(CreateRuleGroupResponse.class), authToken, baseUrl);
    }

}
