/*
 * Base request exposing a required string rule id, which several rule requests extend.
 */
package de.eq3.cbcs.platform.api.dto.rest.common.rule;

import javax.validation.constraints.NotNull;

public interface IRuleRequest
{
  @NotNull
  String getRuleId();
}
