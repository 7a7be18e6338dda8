/*
 * Value description for astro periods, declaring nothing beyond the base compare types and value
 * type.
 */
package de.eq3.cbcs.platform.api.dto.model.rule.value.description;

public interface IAstroPeriodRuleValueDescription extends IBaseRuleValueDescription {

}
