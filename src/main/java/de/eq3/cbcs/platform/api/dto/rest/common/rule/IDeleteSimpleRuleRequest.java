/*
 * Adds nothing to IRuleRequest, so the inherited rule id is its only data.
 */
package de.eq3.cbcs.platform.api.dto.rest.common.rule;

public interface IDeleteSimpleRuleRequest
  extends IRuleRequest
{

}
