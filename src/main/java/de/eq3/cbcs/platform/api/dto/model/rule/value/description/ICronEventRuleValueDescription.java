/*
 * Combines weekday and integer value descriptions, giving default weekdays plus an int default,
 * range and step.
 */
package de.eq3.cbcs.platform.api.dto.model.rule.value.description;

public interface ICronEventRuleValueDescription extends IWeekdayRuleValueDescription, IIntegerRuleValueDescription {

}
