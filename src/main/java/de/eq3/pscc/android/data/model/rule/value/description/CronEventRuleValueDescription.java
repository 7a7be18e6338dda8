/*
 * Describes a cron event value as an integer default with a minimum, a maximum and a step size, on
 * top of the inherited default weekdays.
 */
package de.eq3.pscc.android.data.model.rule.value.description;

import de.eq3.cbcs.platform.api.dto.model.rule.value.description.ICronEventRuleValueDescription;

public class CronEventRuleValueDescription extends WeekdayRuleValueDescription implements ICronEventRuleValueDescription {

  /**
   * None of these four fields is assigned in this class, so a new instance reports 0 for each, the
   * step size included.
   */
  private int defaultValue;

  private int maximumValue;

  private int minimumValue;

  private int stepSize;

  /**
   * @return the defaultValue
   */
  @Override
  public int getDefaultValue() {

    return defaultValue;
  }

  /**
   * @return the maximumValue
   */
  @Override
  public int getMaximumValue() {

    return maximumValue;
  }

  /**
   * @return the minimumValue
   */
  @Override
  public int getMinimumValue() {

    return minimumValue;
  }

  /**
   * @return the stepSize
   */
  @Override
  public int getStepSize() {

    return stepSize;
  }

}
