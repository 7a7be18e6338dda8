/*
 * Response contract mapping string keys to sets of item descriptions of type RDI; the wildcard
 * bound accepts any IRuleItemDescription parameterization, and a null map fails validation.
 */
package de.eq3.cbcs.platform.api.dto.rest.common.rule;

import de.eq3.cbcs.platform.api.dto.model.rule.IRuleItemDescription;

import java.util.Map;
import java.util.Set;

import javax.validation.constraints.NotNull;

public interface IGetPossibleRuleItemsResponse<RDI extends IRuleItemDescription<?, ?>>
{
  @NotNull
  Map<String, Set<RDI>> getItemDescriptions();
}
