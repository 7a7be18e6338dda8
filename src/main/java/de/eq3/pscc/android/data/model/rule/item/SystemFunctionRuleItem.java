/*
 * Rule item for a system function, holding a function name and a FunctionCategory solution.
 * Equality checks the base type and category plus the solution; the function string is ignored by
 * both equals and hashCode.
 */
package de.eq3.pscc.android.data.model.rule.item;

import de.eq3.cbcs.platform.api.dto.model.common.FunctionCategory;
import de.eq3.cbcs.platform.api.dto.model.rule.item.ISystemFunctionRuleItem;

public class SystemFunctionRuleItem extends AbstractRuleItem implements ISystemFunctionRuleItem {

    private String function;
    private FunctionCategory solution;

    @Override
    public boolean equals(final Object o) {

        if (this == o) {

            return true;
        }

        if ( !(o instanceof SystemFunctionRuleItem) ) {

            return false;
        }

        if ( !super.equals(o) ) {

            return false;
        }

        final SystemFunctionRuleItem that = (SystemFunctionRuleItem) o;

        // Solution is compared by reference, and two null solutions count as equal.
        return this.getSolution() == that.getSolution();
    }

    @Override
    public String getFunction() {
        return function;
    }

    @Override
    public FunctionCategory getSolution() {
        return solution;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + ( getSolution() != null ? getSolution().hashCode() : 0 );

        return result;
    }
}
