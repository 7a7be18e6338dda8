/*
 * Extends IRuleRequest with one rule of type SR, bound to any ISimpleRule parameterization.
 */
package de.eq3.cbcs.platform.api.dto.rest.common.rule;

import de.eq3.cbcs.platform.api.dto.model.rule.ISimpleRule;

import javax.validation.constraints.NotNull;

public interface IUpdateSimpleRuleRequest<SR extends ISimpleRule<?, ?>>
  extends IRuleRequest
{
  @NotNull
  SR getSimpleRule();
}
