/*
 * Carries the meta group id for an over heat protection rule group request; the id is set once in
 * the constructor and the interface getter returns it unchanged.
 */
package de.eq3.pscc.android.api.dto.group.rule;

import de.eq3.cbcs.platform.api.dto.rest.common.group.rule.ICreateOverHeatProtectionRuleGroupRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

/**
 * Request body for creating an over heat protection group.
 */
public class CreateOverHeatProtectionRuleGroup implements CallbackMarker, ICreateOverHeatProtectionRuleGroupRequest {

    private final String metaGroupId;

    /**
     * No check is made, so a null or empty id is stored and returned as is.
     */
    public CreateOverHeatProtectionRuleGroup(final String metaGroupId) {
        this.metaGroupId = metaGroupId;
    }

    @Override
    public String getMetaGroupId() {
        return metaGroupId;
    }
}
