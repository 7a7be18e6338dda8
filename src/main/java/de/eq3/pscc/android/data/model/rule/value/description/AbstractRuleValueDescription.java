/*
 * Holds what every rule value description shares: the set of comparison operators allowed on a
 * value and the kind of value. The getters return the stored references as they are, so callers
 * see null until a setter runs and share any set passed in.
 */
package de.eq3.pscc.android.data.model.rule.value.description;

import de.eq3.cbcs.platform.api.dto.model.rule.operand.Operator;
import de.eq3.cbcs.platform.api.dto.model.rule.operand.ValueType;
import de.eq3.cbcs.platform.api.dto.model.rule.value.description.IBaseRuleValueDescription;

import java.util.Set;

public abstract class AbstractRuleValueDescription implements IBaseRuleValueDescription {

  private Set<Operator> possibleCompareTypes;
  /**
   * Package-private, not private, so subclasses in this package, such as the boolean description,
   * can fix it in their constructor.
   */
  ValueType valueType;

  /**
   * @return the possibleCompareTypes
   */
  @Override
  public Set<Operator> getPossibleCompareTypes() {

    return possibleCompareTypes;
  }

  /**
   * @return the valueType
   */
  @Override
  public ValueType getValueType() {

    return valueType;
  }

  /**
   * @param possibleCompareTypes the possibleCompareTypes to set
   */
  public void setPossibleCompareTypes(final Set<Operator> possibleCompareTypes) {

    this.possibleCompareTypes = possibleCompareTypes;
  }

  /**
   * @param valueType the valueType to set
   */
  public void setValueType(final ValueType valueType) {

    this.valueType = valueType;
  }
}
