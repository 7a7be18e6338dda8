/*
 * Extends IRuleRequest with a required string label, so it carries both a rule id and a label.
 */
package de.eq3.cbcs.platform.api.dto.rest.common.rule;

import javax.validation.constraints.NotNull;

public interface ISetRuleLabelRequest
  extends IRuleRequest
{
  @NotNull
  String getLabel();
}
