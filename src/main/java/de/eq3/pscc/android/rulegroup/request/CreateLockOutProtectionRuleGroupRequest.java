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
     * Posts the lock out protection DTO. The tokens and device id go to AuthtokenHeaderRequest in
     * the order given, so callers must keep authToken first and clientAuthToken before deviceId,
     * because the types cannot catch a swap.
     */
    public CreateLockOutProtectionRuleGroupRequest(String authToken, CreateLockOutProtectionRuleGroup dto, Response.Listener<CreateRuleGroupResponse> listener,
                                                   String clientAuthToken, String deviceId) {
        super(Method.POST, "/hmip/group/rule/createLockOutProtectionRuleGroup", authToken, dto, listener, new JsonConverter<CreateRuleGroupResponse>(CreateRuleGroupResponse.class),
                clientAuthToken, deviceId);
    }

}
