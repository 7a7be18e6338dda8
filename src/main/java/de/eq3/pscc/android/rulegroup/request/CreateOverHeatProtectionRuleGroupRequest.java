/*
 * Wraps the create call for an overheat protection rule group as a POST of the DTO to one fixed
 * path. The reply is typed as CreateRuleGroupResponse. The class keeps no state of its own beyond
 * what the constructor hands to AuthtokenHeaderRequest.
 */
package de.eq3.pscc.android.rulegroup.request;

import com.android.volley.Request.Method;
import com.android.volley.Response;

import de.eq3.pscc.android.api.dto.group.rule.CreateOverHeatProtectionRuleGroup;
import de.eq3.pscc.android.api.dto.group.rule.CreateRuleGroupResponse;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Request to create a OverHeatProtectionRuleGroup.
 */
public class CreateOverHeatProtectionRuleGroupRequest extends AuthtokenHeaderRequest<CreateOverHeatProtectionRuleGroup, CreateRuleGroupResponse> {

    /**
     * accessPointId, authToken and baseUrl are plain Strings, so callers must keep this order by
     * hand.
     */
    public CreateOverHeatProtectionRuleGroupRequest(String accessPointId, CreateOverHeatProtectionRuleGroup dto, Response.Listener<CreateRuleGroupResponse> listener,
                                                    String authToken, String baseUrl) {
        // Method and path are fixed here. Only the DTO, listener and connection strings vary
        // between instances.
        super(Method.POST, "/hmip/group/rule/createOverHeatProtectionRuleGroup", accessPointId, dto, listener, new JsonConverter<CreateRuleGroupResponse>(CreateRuleGroupResponse.class),
                authToken, baseUrl);
    }

}
