/*
 * Describes a whole-number rule value through a default, a minimum, a maximum and a step size,
 * alongside the inherited operator set and value type.
 */
package de.eq3.pscc.android.data.model.rule.value.description;

import de.eq3.cbcs.platform.api.dto.model.rule.value.description.IIntegerRuleValueDescription;

public class IntegerRuleValueDescription extends AbstractRuleValueDescription implements IIntegerRuleValueDescription {

  private int defaultValue;
  private int maximumValue;
  private int minimumValue;
  /**
   * The four numbers are kept independently: nothing here checks that the default lies between the
   * bounds or that the step is above zero.
   */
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
