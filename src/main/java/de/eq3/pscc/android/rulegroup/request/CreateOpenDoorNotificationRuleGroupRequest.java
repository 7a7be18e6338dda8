/*
 * Posts an open door notification rule group DTO to its create path. CreateRuleGroupResponse is
 * declared as the reply type twice, once in the generic parameters and once in the converter. Only
 * a constructor is defined.
 */
package de.eq3.pscc.android.rulegroup.request;

import com.android.volley.Request.Method;
import com.android.volley.Response;

import de.eq3.pscc.android.api.dto.group.rule.CreateOpenDoorNotificationRuleGroup;
import de.eq3.pscc.android.api.dto.group.rule.CreateRuleGroupResponse;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Request to create a open door notification rule.
 */
public class CreateOpenDoorNotificationRuleGroupRequest extends
        AuthtokenHeaderRequest<CreateOpenDoorNotificationRuleGroup, CreateRuleGroupResponse> {


    /**
     * Arguments pass straight through. A swap among the three String arguments would compile
     * without warning.
     */
    public CreateOpenDoorNotificationRuleGroupRequest(String accessPointId, CreateOpenDoorNotificationRuleGroup dto,
                                                      Response.Listener<CreateRuleGroupResponse> listener, String authToken, String baseUrl) {
        // The converter's class argument has to name the same type as the listener's type
        // parameter, which here is CreateRuleGroupResponse in both places.
        super(Method.POST, "/hmip/group/rule/createOpenDoorNotificationRuleGroup", accessPointId, dto, listener,
                new JsonConverter<CreateRuleGroupResponse>(CreateRuleGroupResponse.class), authToken, baseUrl);
    }

}
