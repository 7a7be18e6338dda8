/*
 * Models a rule built from three lists on top of the shared AbstractRule fields: trigger items and
 * condition items, both of type AbstractRuleConditionItem, and action items of type
 * AbstractRuleActionItem. Each getter returns the stored list reference itself, so a change a
 * caller makes to a returned list changes this rule.
 */
package de.eq3.pscc.android.data.model.rule;

import de.eq3.cbcs.platform.api.dto.model.rule.ISimpleRule;
import de.eq3.pscc.android.data.model.rule.value.action.AbstractRuleActionItem;
import de.eq3.pscc.android.data.model.rule.value.condition.AbstractRuleConditionItem;

import java.util.List;

public class SimpleRule extends AbstractRule implements ISimpleRule<AbstractRuleConditionItem, AbstractRuleActionItem> {

    private List<AbstractRuleActionItem> ruleActionItems;
    private List<AbstractRuleConditionItem> ruleConditionItems;
    private List<AbstractRuleConditionItem> ruleTriggerItems;

    @Override
    public List<AbstractRuleActionItem> getRuleActionItems() {
        return ruleActionItems;
    }

    @Override
    public List<AbstractRuleConditionItem> getRuleConditionItems() {
        return ruleConditionItems;
    }

    @Override
    public List<AbstractRuleConditionItem> getRuleTriggerItems() {
        return ruleTriggerItems;
    }
}
