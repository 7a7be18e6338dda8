/*
 * Declares the rule operations a client can request: reading, creating, updating, labeling,
 * enabling and deleting simple rules, and listing possible triggers, conditions and actions. Each
 * method takes one request object, a success callback and a separate error callback, and returns
 * nothing, so results arrive only through the callbacks.
 */
package de.eq3.pscc.android.service;

import de.eq3.pscc.android.api.dto.rule.CreateSimpleRule;
import de.eq3.pscc.android.api.dto.rule.DeleteSimpleRule;
import de.eq3.pscc.android.api.dto.rule.EnableRule;
import de.eq3.pscc.android.api.dto.rule.GetPossibleRuleItemRequest;
import de.eq3.pscc.android.api.dto.rule.GetPossibleRuleItemResponse;
import de.eq3.pscc.android.api.dto.rule.GetSimpleRule;
import de.eq3.pscc.android.api.dto.rule.GetSimpleRuleResponse;
import de.eq3.pscc.android.api.dto.rule.SetRuleLabel;
import de.eq3.pscc.android.api.dto.rule.UpdateSimpleRule;

public interface SimpleRuleApi extends BaseApi {
    void updateSimpleRule(UpdateSimpleRule updateRuleRequest, ResponseCallback<Void> callback, ErrorCallback errorCallback);
    void enableRule(EnableRule enableRule, ResponseCallback<Void> callback, ErrorCallback errorCallback);
    void getSimpleRule(GetSimpleRule simpleRule, ResponseCallback<GetSimpleRuleResponse> callback, ErrorCallback errorCallback);
    void setRuleLabel(SetRuleLabel setRuleLabel, ResponseCallback<Void> callback, ErrorCallback errorCallback);
    /**
     * The three getPossibleRule methods share one request type and one response type, and differ
     * only in which kind of rule item they ask for.
     */
    void getPossibleRuleTrigger(GetPossibleRuleItemRequest rule, ResponseCallback<GetPossibleRuleItemResponse> callback, ErrorCallback errorCallback);
    void getPossibleRuleConditions(GetPossibleRuleItemRequest rule, ResponseCallback<GetPossibleRuleItemResponse> callback, ErrorCallback errorCallback);
    /**
     * Unlike updateSimpleRule, which reports Void, creation hands back a GetSimpleRuleResponse
     * through its success callback.
     */
    void createSimpleRule(CreateSimpleRule createSimpleRuleRequest, ResponseCallback<GetSimpleRuleResponse> callback, ErrorCallback errorCallback);
    void deleteSimpleRule(DeleteSimpleRule deleteRule, ResponseCallback<Void> callback, ErrorCallback errorCallback);
    void getPossibleRuleActions(GetPossibleRuleItemRequest rule, ResponseCallback<GetPossibleRuleItemResponse> callback, ErrorCallback errorCallback);
}
