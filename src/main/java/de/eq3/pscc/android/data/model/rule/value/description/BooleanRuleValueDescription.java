/*
 * Describes a boolean rule value together with its default.
 */
package de.eq3.pscc.android.data.model.rule.value.description;

import de.eq3.cbcs.platform.api.dto.model.rule.operand.ValueType;
import de.eq3.cbcs.platform.api.dto.model.rule.value.description.IBooleanRuleValueDescription;

public class BooleanRuleValueDescription extends AbstractRuleValueDescription implements IBooleanRuleValueDescription {

  private boolean defaultValue;

  public BooleanRuleValueDescription() {
    // The value type is fixed to BOOLEAN without a setter call, though a later setValueType call
    // can still replace it.
    this.valueType = ValueType.BOOLEAN;
  }

  /**
   * @return the defaultValue
   */
  @Override
  public boolean getDefaultValue() {

    return defaultValue;
  }
}
