package de.eq3.pscc.android.api.dto.group.rule;

import de.eq3.cbcs.platform.api.dto.rest.common.group.rule.ICreateHeatingFailureAlertRuleGroupRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

/**
 * Request body for creating a heating failure alert rule.
 */
public class CreateHeatingFailureAlertRuleGroup implements CallbackMarker,
        ICreateHeatingFailureAlertRuleGroupRequest {}
