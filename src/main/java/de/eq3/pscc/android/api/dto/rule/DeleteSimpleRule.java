/*
 * Request carrying the id of the rule to delete. It meets IDeleteSimpleRuleRequest through
 * getRuleId and is marked as CallbackMarker; the id is final and not checked.
 */
package de.eq3.pscc.android.api.dto.rule;

import de.eq3.cbcs.platform.api.dto.rest.common.rule.IDeleteSimpleRuleRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

public class DeleteSimpleRule
        implements
        CallbackMarker,
        IDeleteSimpleRuleRequest
{
    private final String ruleId;

    public DeleteSimpleRule(String ruleId) {
        this.ruleId = ruleId;
    }

    @Override
    public String getRuleId()
    {
        return ruleId;
    }
}
