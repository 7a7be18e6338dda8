/*
 * Describes a value chosen from a fixed list of strings, with one of them as the default.
 */
package de.eq3.pscc.android.data.model.rule.value.description;

import de.eq3.cbcs.platform.api.dto.model.rule.value.description.IEnumerationRuleValueDescription;

public class EnumerationRuleValueDescription extends AbstractRuleValueDescription implements
    IEnumerationRuleValueDescription {

  private String defaultValue;
  /**
   * The getter hands out this array itself, so writing into the returned array changes the
   * description.
   */
  private String[] enumerationValues;

  /**
   * @return the defaultValue
   */
  @Override
  public String getDefaultValue() {

    return defaultValue;
  }

  /**
   * @return the enumerationValues
   */
  @Override
  public String[] getEnumerationValues() {

    return enumerationValues;
  }
}
