/*
 * Request contract exposing one required string label; it does not extend IRuleRequest, so it
 * carries no rule id.
 */
package de.eq3.cbcs.platform.api.dto.rest.common.rule;

import javax.validation.constraints.NotNull;

public interface ICreateSimpleRuleRequest
{
  @NotNull
  String getLabel();
}
