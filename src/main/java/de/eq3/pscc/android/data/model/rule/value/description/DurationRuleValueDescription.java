/*
 * Describes a duration value as the numeric default, range and step inherited from the decimal
 * description plus a default time unit and a set of allowed units.
 */
package de.eq3.pscc.android.data.model.rule.value.description;

import de.eq3.cbcs.platform.api.dto.model.rule.operand.TimeUnit2;
import de.eq3.cbcs.platform.api.dto.model.rule.value.description.IDurationRuleValueDescription;

import java.util.Set;

public class DurationRuleValueDescription extends DoubleRuleValueDescription implements IDurationRuleValueDescription {

  private TimeUnit2 defaultUnit;
  /**
   * The getter returns this stored set itself, so callers share it with this description.
   */
  private Set<TimeUnit2> possibleUnits;

  /**
   * @return the defaultUnit
   */
  @Override
  public TimeUnit2 getDefaultUnit() {

    return defaultUnit;
  }

  /**
   * @return the possibleUnits
   */
  @Override
  public Set<TimeUnit2> getPossibleUnits() {

    return possibleUnits;
  }
}
