/*
 * Condition item that joins the base condition contract with IFeatureAstroPeriod and declares no
 * members of its own.
 */
package de.eq3.cbcs.platform.api.dto.model.rule.value.condition;

import de.eq3.cbcs.platform.api.dto.model.groups.feature.IFeatureAstroPeriod;
import de.eq3.cbcs.platform.api.dto.model.rule.item.IBaseRuleItem;

public interface IAstroPeriodRuleConditionItem<RI extends IBaseRuleItem> extends IBaseRuleConditionItem<RI>,IFeatureAstroPeriod {

}
