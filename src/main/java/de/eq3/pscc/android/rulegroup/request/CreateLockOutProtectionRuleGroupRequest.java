package de.eq3.pscc.android.rulegroup.request;

import com.android.volley.Request.Method;
import com.android.volley.Response;

import de.eq3.pscc.android.api.dto.group.rule.CreateLockOutProtectionRuleGroup;
import de.eq3.pscc.android.api.dto.group.rule.CreateRuleGroupResponse;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Request to create a lock out protection rule group.
 */
public class CreateLockOutProtectionRuleGroupRequest extends AuthtokenHeaderRequest<CreateLockOutProtectionRuleGroup, CreateRuleGroupResponse> {

    /**
     * Posts the lock out protection DTO. The access point id, token and base URL go to AuthtokenHeaderRequest
     * in the order given, so callers must keep accessPointId first and authToken before baseUrl,
     * because the types cannot catch a swap.
     */
    public CreateLockOutProtectionRuleGroupRequest(String accessPointId, CreateLockOutProtectionRuleGroup dto, Response.Listener<CreateRuleGroupResponse> listener,
                                                   String authToken, String baseUrl) {
        super(Method.POST, "/hmip/group/rule/createLockOutProtectionRuleGroup", accessPointId, dto, listener, new JsonConverter<CreateRuleGroupResponse>(CreateRuleGroupResponse.class),
                authToken, baseUrl);
    }

}
