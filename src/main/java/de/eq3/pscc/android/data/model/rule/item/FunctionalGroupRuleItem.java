/*
 * Rule item that refers to a functional group by its id and carries a sub category. Two items are
 * equal when their type, category and group id match; hashCode folds in the same fields, and
 * subCategory is left out of both.
 */
package de.eq3.pscc.android.data.model.rule.item;

import de.eq3.cbcs.platform.api.dto.model.rule.item.IFunctionalGroupRuleItem;

public class FunctionalGroupRuleItem extends AbstractRuleItem implements IFunctionalGroupRuleItem {

    private String groupId;
    private String subCategory;

    @Override
    public boolean equals(final Object o) {

        if (this == o) {

            return true;
        }
        if ( !(o instanceof FunctionalGroupRuleItem) ) {

            return false;
        }
        if ( !super.equals(o) ) {

            return false;
        }

        final FunctionalGroupRuleItem that = (FunctionalGroupRuleItem) o;

        if ( getGroupId() != null ? !getGroupId().equals(that.getGroupId()) : that.getGroupId() != null ) {

            return false;
        }

        return true;
    }

    @Override
    public String getGroupId() {
        return groupId;
    }

    @Override
    public String getSubCategory() {
        return subCategory;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // A null group id adds 0, so the result is then 31 times the base hash.
        result = 31 * result + ( getGroupId() != null ? getGroupId().hashCode() : 0 );

        return result;
    }
}
