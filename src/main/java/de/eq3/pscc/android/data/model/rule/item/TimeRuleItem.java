/*
 * Rule item for a time based function named by a string. It equals another TimeRuleItem when the
 * base type and category match and the function strings are equal or both null.
 */
package de.eq3.pscc.android.data.model.rule.item;

import de.eq3.cbcs.platform.api.dto.model.rule.item.ITimeRuleItem;

public class TimeRuleItem extends AbstractRuleItem implements ITimeRuleItem {

    private String function;

    @Override
    public boolean equals(final Object o) {

        if (this == o) {

            return true;
        }

        if ( !(o instanceof TimeRuleItem) ) {

            return false;
        }

        if ( !super.equals(o) ) {

            return false;
        }

        final TimeRuleItem that = (TimeRuleItem) o;

        if ( getFunction() != null ? !getFunction().equals(that.getFunction()) : that.getFunction() != null ) {

            return false;
        }

        return true;
    }

    @Override
    public String getFunction() {
        return function;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Uses the same fields as equals, so equal items get equal hashes.
        result = 31 * result + ( getFunction() != null ? getFunction().hashCode() : 0 );

        return result;
    }
}
