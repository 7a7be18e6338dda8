/*
 * Describes a decimal rule value through a default, a minimum, a maximum and a step size,
 * alongside the inherited operator set and value type.
 */
package de.eq3.pscc.android.data.model.rule.value.description;

import de.eq3.cbcs.platform.api.dto.model.rule.value.description.IDoubleRuleValueDescription;

public class DoubleRuleValueDescription extends AbstractRuleValueDescription implements IDoubleRuleValueDescription {

  private double defaultValue;
  private double maximumValue;
  private double minimumValue;
  /**
   * The bounds and step are stored independently: nothing here checks that minimum is at most
   * default and default at most maximum, or that the step is above zero.
   */
  private double stepSize;

  /**
   * @return the defaultValue
   */
  @Override
  public double getDefaultValue() {

    return defaultValue;
  }

  /**
   * @return the maximumValue
   */
  @Override
  public double getMaximumValue() {

    return maximumValue;
  }

  /**
   * @return the minimumValue
   */
  @Override
  public double getMinimumValue() {

    return minimumValue;
  }

  /**
   * @return the stepSize
   */
  @Override
  public double getStepSize() {

    return stepSize;
  }
}
