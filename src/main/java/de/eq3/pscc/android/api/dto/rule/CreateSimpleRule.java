/*
 * Request that carries only a label. It implements the platform's ICreateSimpleRuleRequest, so it
 * can be passed wherever that interface is expected, and it is marked as CallbackMarker.
 */
package de.eq3.pscc.android.api.dto.rule;

import de.eq3.cbcs.platform.api.dto.rest.common.rule.ICreateSimpleRuleRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

public class CreateSimpleRule
        implements
        CallbackMarker,
        ICreateSimpleRuleRequest
{
    private final String label;

    public CreateSimpleRule(String label) {
        this.label = label;
    }

    @Override
    public String getLabel()
    {
        return label;
    }
}
