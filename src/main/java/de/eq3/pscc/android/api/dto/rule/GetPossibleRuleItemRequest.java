/*
 * Request carrying a rule id. It implements IGetPossibleRuleConditionsRequest through getRuleId
 * and is marked as CallbackMarker; the id is set once in the constructor and returned unchanged.
 */
package de.eq3.pscc.android.api.dto.rule;

import de.eq3.cbcs.platform.api.dto.rest.common.rule.IGetPossibleRuleConditionsRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

public class GetPossibleRuleItemRequest
        implements
        CallbackMarker,
        IGetPossibleRuleConditionsRequest {
    private final String ruleId;

    public GetPossibleRuleItemRequest(String ruleId) {
        this.ruleId = ruleId;
    }

    @Override
    public String getRuleId() {
        return ruleId;
    }
}
