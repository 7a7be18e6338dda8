/*
 * Response contract holding three item lists: the trigger and condition lists share RCI, and the
 * action list uses RAI. It matches the three error lists of IGetSimpleRuleResponse but has no rule
 * accessor, and each list is required non-null.
 */
package de.eq3.cbcs.platform.api.dto.rest.common.rule;

import de.eq3.cbcs.platform.api.dto.model.rule.value.action.IBaseRuleActionItem;
import de.eq3.cbcs.platform.api.dto.model.rule.value.condition.IBaseRuleConditionItem;

import java.util.List;

import javax.validation.constraints.NotNull;

public interface IUpdateSimpleRuleResponse<RCI extends IBaseRuleConditionItem<?>, RAI extends IBaseRuleActionItem<?>>
{
  @NotNull
  List<RCI> getErrorRuleTriggerItems();

  @NotNull
  List<RCI> getErrorRuleConditionItems();

  @NotNull
  List<RAI> getErrorRuleActionItems();
}
