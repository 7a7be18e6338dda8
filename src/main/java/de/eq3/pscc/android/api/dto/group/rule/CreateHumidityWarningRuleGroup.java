/*
 * Carries the meta group id for a humidity warning rule group request; the id is set once in the
 * constructor and the interface getter returns it unchanged.
 */
package de.eq3.pscc.android.api.dto.group.rule;

import de.eq3.cbcs.platform.api.dto.rest.common.group.rule.ICreateHumidityWarningRuleGroupRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

/**
 * Request body for creating a humidity warning group.
 */
public class CreateHumidityWarningRuleGroup implements CallbackMarker, ICreateHumidityWarningRuleGroupRequest {

    private final String metaGroupId;

    /**
     * No check is made, so a null or empty id is stored and returned as is.
     */
    public CreateHumidityWarningRuleGroup(final String metaGroupId) {
        this.metaGroupId = metaGroupId;
    }

    @Override
    public String getMetaGroupId() {
        return metaGroupId;
    }
}
