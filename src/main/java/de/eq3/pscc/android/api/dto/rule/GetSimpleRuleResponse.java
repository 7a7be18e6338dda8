/*
 * Response holding one SimpleRule. Because it extends UpdateSimpleRuleResponse, it also carries
 * that class's three lists of action, trigger and condition items; the rule field has no setter,
 * so it is filled by reflection or stays null.
 */
package de.eq3.pscc.android.api.dto.rule;

import de.eq3.cbcs.platform.api.dto.rest.common.rule.IGetSimpleRuleResponse;
import de.eq3.pscc.android.data.model.rule.SimpleRule;
import de.eq3.pscc.android.data.model.rule.value.action.AbstractRuleActionItem;
import de.eq3.pscc.android.data.model.rule.value.condition.AbstractRuleConditionItem;

public class GetSimpleRuleResponse
    extends UpdateSimpleRuleResponse
    implements
        IGetSimpleRuleResponse<SimpleRule, AbstractRuleConditionItem, AbstractRuleActionItem>
{

    private SimpleRule simpleRule;

    @Override
    public SimpleRule getSimpleRule() {
        return simpleRule;
    }
}
