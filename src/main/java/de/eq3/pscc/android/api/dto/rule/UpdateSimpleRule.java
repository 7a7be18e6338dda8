/*
 * Request carrying a rule id together with a whole SimpleRule, typed through
 * IUpdateSimpleRuleRequest and marked as CallbackMarker.
 */
package de.eq3.pscc.android.api.dto.rule;

import de.eq3.cbcs.platform.api.dto.rest.common.rule.IUpdateSimpleRuleRequest;
import de.eq3.pscc.android.data.model.rule.SimpleRule;
import de.eq3.pscc.android.service.marker.CallbackMarker;

public class UpdateSimpleRule
        implements
        CallbackMarker,
        IUpdateSimpleRuleRequest<SimpleRule>
{
    private final String ruleId;
    private final SimpleRule simpleRule;

    /**
     * Both references are stored as given, so later changes that the caller makes to simpleRule
     * show through getSimpleRule.
     */
    public UpdateSimpleRule(String ruleId, SimpleRule simpleRule) {
        this.ruleId = ruleId;
        this.simpleRule = simpleRule;
    }

    @Override
    public String getRuleId()
    {
        return ruleId;
    }

    @Override
    public SimpleRule getSimpleRule()
    {
        return simpleRule;
    }
}
