/*
 * Describes one rule item together with the description of the values it may take. It can nest
 * further descriptions of the same type as optional sub items, so a description forms a tree that
 * is read through the three getters.
 */
package de.eq3.pscc.android.data.model.rule;

import de.eq3.cbcs.platform.api.dto.model.rule.IRuleItemDescription;
import de.eq3.pscc.android.data.model.rule.item.AbstractRuleItem;
import de.eq3.pscc.android.data.model.rule.value.description.AbstractRuleValueDescription;

import java.util.Set;

public class RuleItemDescription implements IRuleItemDescription<AbstractRuleItem, AbstractRuleValueDescription> {

    private AbstractRuleItem item;
    /**
     * This class does not override equals or hashCode, so the set tells sub descriptions apart by
     * object identity.
     */
    private Set<RuleItemDescription> optionalAdditionalSubItems;
    private AbstractRuleValueDescription valueDescription;

    @Override
    public Set<RuleItemDescription> getOptionalAdditionalSubItems() {
        return optionalAdditionalSubItems;
    }

    @Override
    public AbstractRuleItem getItem() {
        return item;
    }

    @Override
    public AbstractRuleValueDescription getValueDescription() {
        return valueDescription;
    }
}
