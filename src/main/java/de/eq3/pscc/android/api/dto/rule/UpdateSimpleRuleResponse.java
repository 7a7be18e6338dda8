/*
 * Response holding three lists named for error action, trigger and condition items, typed through
 * IUpdateSimpleRuleResponse; the trigger and condition lists share the AbstractRuleConditionItem
 * type. It has no constructor arguments or setters, so the lists can only be filled by reflection,
 * and a list missing from the data stays null rather than empty.
 */
package de.eq3.pscc.android.api.dto.rule;

import de.eq3.cbcs.platform.api.dto.rest.common.rule.IUpdateSimpleRuleResponse;
import de.eq3.pscc.android.data.model.rule.value.action.AbstractRuleActionItem;
import de.eq3.pscc.android.data.model.rule.value.condition.AbstractRuleConditionItem;

import java.util.List;

public class UpdateSimpleRuleResponse
    implements
        IUpdateSimpleRuleResponse<AbstractRuleConditionItem, AbstractRuleActionItem>
{
    private List<AbstractRuleActionItem> errorRuleActionItems;
    private List<AbstractRuleConditionItem> errorRuleTriggerItems;
    private List<AbstractRuleConditionItem> errorRuleConditionItems;

    @Override
    public List<AbstractRuleActionItem> getErrorRuleActionItems() {
        return errorRuleActionItems;
    }

    @Override
    public List<AbstractRuleConditionItem> getErrorRuleConditionItems() {
        return errorRuleConditionItems;
    }

    @Override
    public List<AbstractRuleConditionItem> getErrorRuleTriggerItems() {
        return errorRuleTriggerItems;
    }
}
