/*
 * Request pairing a rule id with a new label, exposed through ISetRuleLabelRequest and marked as
 * CallbackMarker.
 */
package de.eq3.pscc.android.api.dto.rule;

import de.eq3.cbcs.platform.api.dto.rest.common.rule.ISetRuleLabelRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

public class SetRuleLabel
        implements
        CallbackMarker,
        ISetRuleLabelRequest
{
    private final String label;
    private final String ruleId;

    /**
     * The rule id comes first and the label second, the reverse of the field order, so callers
     * must pass them in this order.
     */
    public SetRuleLabel(String ruleId, String label) {
        this.label = label;
        this.ruleId = ruleId;
    }

    @Override
    public String getLabel()
    {
        return label;
    }

    @Override
    public String getRuleId()
    {
        return ruleId;
    }
}
