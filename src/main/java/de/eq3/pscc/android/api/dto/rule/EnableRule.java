/*
 * Request that sets the enabled state of one rule. It carries the rule id and a flag, meets
 * IEnableSimpleRuleRequest through getRuleId and isEnabled, and is marked as CallbackMarker.
 */
package de.eq3.pscc.android.api.dto.rule;

import de.eq3.cbcs.platform.api.dto.rest.common.rule.IEnableSimpleRuleRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

public class EnableRule
        implements
        CallbackMarker,
        IEnableSimpleRuleRequest
{
    private final String ruleId;
    private final boolean enabled;

    public EnableRule(String ruleId, boolean enabled) {
        this.ruleId = ruleId;
        this.enabled = enabled;
    }

    @Override
    public String getRuleId()
    {
        return ruleId;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }
}
