/*
 * Gives astronomical period values their own type, adding nothing to the shared operator set and
 * value type.
 */
package de.eq3.pscc.android.data.model.rule.value.description;

import de.eq3.cbcs.platform.api.dto.model.rule.value.description.IAstroPeriodRuleValueDescription;

public class AstroPeriodRuleValueDescription extends AbstractRuleValueDescription implements
    IAstroPeriodRuleValueDescription {

}
