/*
 * Extends IRuleRequest with one boolean flag, so it carries a rule id plus that flag.
 */
package de.eq3.cbcs.platform.api.dto.rest.common.rule;

import javax.validation.constraints.NotNull;

public interface IEnableSimpleRuleRequest
  extends IRuleRequest
{
  @NotNull
  boolean isEnabled();
}
