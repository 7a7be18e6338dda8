package de.eq3.cbcs.platform.api.dto.model.rule;

import de.eq3.cbcs.platform.api.dto.model.rule.value.action.IBaseRuleActionItem;
import de.eq3.cbcs.platform.api.dto.model.rule.value.condition.IBaseRuleConditionItem;

import java.util.List;

import javax.validation.constraints.NotNull;

/**
 * Interface that stores simple rule DTO information.
 * This interface can be extended to define more specific metadata and conditions/actions (if needed).
 *
 * @param <RCI> rule condition item type
 * @param <RAI> rule action item type
 */
public interface ISimpleRule<RCI extends IBaseRuleConditionItem<?>, RAI extends IBaseRuleActionItem<?>> extends IBaseRule {

    /**
     * Get the list of rules action items of this rule.
     *
     * @return the rules action items
     */
    @NotNull
    List<RAI> getRuleActionItems();

    /**
     * Gets rule condition items.
     *
     * @return rule condition items.
     */
    @NotNull
    List<RCI> getRuleConditionItems();

    /**
     * Gets the rule trigger items of this rule.
     *
     * @return the rules trigger items.
     */
    @NotNull
    List<RCI> getRuleTriggerItems();

}
