package de.eq3.pscc.android.api.dto.group.rule;

import de.eq3.cbcs.platform.api.dto.rest.common.group.rule.ICreateSmokeAlarmDetectionRuleGroupRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

/**
 * Request body for creating a smoke alarm detection rule.
 */
public class CreateSmokeAlarmDetectionRuleGroup implements CallbackMarker,
        ICreateSmokeAlarmDetectionRuleGroupRequest {}
