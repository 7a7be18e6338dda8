/*
 * Describes a weekday selection value, carrying the set of weekdays chosen by default.
 */
package de.eq3.pscc.android.data.model.rule.value.description;

import de.eq3.cbcs.platform.api.dto.model.profiles.Weekday;
import de.eq3.cbcs.platform.api.dto.model.rule.value.description.IWeekdayRuleValueDescription;

import java.util.Set;

public class WeekdayRuleValueDescription extends AbstractRuleValueDescription implements IWeekdayRuleValueDescription {

  /**
   * Returned as the stored set itself, and null until something assigns it.
   */
  private Set<Weekday> defaultValues;

  /**
   * @return the defaultValues
   */
  @Override
  public Set<Weekday> getDefaultValues() {

    return defaultValues;
  }
}
