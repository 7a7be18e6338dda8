/*
 * Pairs a rule group id with a flag; true asks for the group to be enabled and false for it to be
 * disabled, so one class covers both directions.
 */
package de.eq3.pscc.android.api.dto.group.rule;

import de.eq3.cbcs.platform.api.dto.rest.common.group.rule.ISetRuleGroupEnableRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

/**
 * Enables or disables a rule group.
 */
public class SetRuleGroupEnabled implements CallbackMarker, ISetRuleGroupEnableRequest {

    private String groupId;
    private boolean enabled;

    /**
     * Both values are stored as passed, and a null groupId is not rejected.
     */
    public SetRuleGroupEnabled(final String groupId, final boolean enabled) {
        this.groupId = groupId;
        this.enabled = enabled;
    }

    @Override
    public String getGroupId() {
        return groupId;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }
}
