/*
 * Response contract returning one rule of type SR together with three item lists. The trigger and
 * condition lists share the element type RCI, and the action list uses RAI. Each list is required
 * non-null, but it may be empty.
 */
package de.eq3.cbcs.platform.api.dto.rest.common.rule;

import de.eq3.cbcs.platform.api.dto.model.rule.ISimpleRule;
import de.eq3.cbcs.platform.api.dto.model.rule.value.action.IBaseRuleActionItem;
import de.eq3.cbcs.platform.api.dto.model.rule.value.condition.IBaseRuleConditionItem;

import java.util.List;

import javax.validation.constraints.NotNull;

public interface IGetSimpleRuleResponse<SR extends ISimpleRule<?, ?>, RCI extends IBaseRuleConditionItem<?>, RAI extends IBaseRuleActionItem<?>>
{
  @NotNull
  SR getSimpleRule();

  /**
   * Typed with RCI like the condition list, so trigger items are condition-item subtypes rather
   * than a separate kind.
   */
  @NotNull
  List<RCI> getErrorRuleTriggerItems();

  @NotNull
  List<RCI> getErrorRuleConditionItems();

  @NotNull
  List<RAI> getErrorRuleActionItems();
}
