/*
 * Describes an astronomical event value by adding a default, minimum and maximum offset to the
 * default weekdays, operator set and value type it inherits.
 */
package de.eq3.pscc.android.data.model.rule.value.description;

import de.eq3.cbcs.platform.api.dto.model.rule.value.description.IAstroEventRuleValueDescription;

public class AstroEventRuleValueDescription extends WeekdayRuleValueDescription implements
    IAstroEventRuleValueDescription {

  /**
   * No code in this class assigns the offsets, so a plain new instance reports 0 for each of the
   * three.
   */
  private int defaultOffset;
  private int maximumOffset;
  private int minimumOffset;

  /**
   * @return the defaultOffset
   */
  @Override
  public int getDefaultOffset() {

    return defaultOffset;
  }

  /**
   * @return the maximumOffset
   */
  @Override
  public int getMaximumOffset() {

    return maximumOffset;
  }

  /**
   * @return the minimumOffset
   */
  @Override
  public int getMinimumOffset() {

    return minimumOffset;
  }
}
