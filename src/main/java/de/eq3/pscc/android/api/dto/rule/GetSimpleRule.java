/*
 * Request carrying one rule id, returned by getRuleId to meet IGetSimpleRuleRequest; it is marked
 * as CallbackMarker.
 */
package de.eq3.pscc.android.api.dto.rule;

import de.eq3.cbcs.platform.api.dto.rest.common.rule.IGetSimpleRuleRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

public class GetSimpleRule
        implements
        CallbackMarker,
        IGetSimpleRuleRequest
{
    private final  String ruleId;

    public GetSimpleRule(String ruleId) {
        this.ruleId = ruleId;
    }

    @Override
    public String getRuleId()
    {
        return ruleId;
    }
}
