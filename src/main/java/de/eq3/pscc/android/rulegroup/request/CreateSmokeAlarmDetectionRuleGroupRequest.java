package de.eq3.pscc.android.rulegroup.request;

import com.android.volley.Request.Method;
import com.android.volley.Response;

import de.eq3.pscc.android.api.dto.group.rule.CreateRuleGroupResponse;
import de.eq3.pscc.android.api.dto.group.rule.CreateSmokeAlarmDetectionRuleGroup;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Request to create a smoke alarm detection rule group.
 */
public class CreateSmokeAlarmDetectionRuleGroupRequest extends
        AuthtokenHeaderRequest<CreateSmokeAlarmDetectionRuleGroup, CreateRuleGroupResponse> {


    /**
     * Posts the smoke alarm detection DTO. The path starts with /hmip and has no host.
     * accessPointId comes first and authToken before baseUrl, all Strings, so the compiler will
     * not flag a swap.
     */
    public CreateSmokeAlarmDetectionRuleGroupRequest(String accessPointId, CreateSmokeAlarmDetectionRuleGroup dto, Response.Listener<CreateRuleGroupResponse> listener,
                                                     String authToken, String baseUrl) {
        super(Method.POST, "/hmip/group/rule/createSmokeAlarmDetectionRuleGroup", accessPointId, dto, listener,
                new JsonConverter<CreateRuleGroupResponse>(CreateRuleGroupResponse.class), authToken, baseUrl);
    }

}
