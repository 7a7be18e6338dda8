/*
 * Base for the items a rule refers to, holding a category and a RuleItemType. Equality and hash
 * code use these two fields only, and each subclass extends both with its own fields, starting
 * from the results computed here.
 */
package de.eq3.pscc.android.data.model.rule.item;

import de.eq3.cbcs.platform.api.dto.model.rule.item.IBaseRuleItem;
import de.eq3.cbcs.platform.api.dto.model.rule.item.RuleItemType;

public abstract class AbstractRuleItem implements IBaseRuleItem {

    private String category;
    private RuleItemType type;

    @Override
    public boolean equals(final Object o) {

        if (this == o) {

            return true;
        }

        if ( !(o instanceof AbstractRuleItem) ) {

            return false;
        }

        final AbstractRuleItem that = (AbstractRuleItem) o;

        // Type is compared by reference with ==, so equal items must share the same RuleItemType
        // instance.
        if ( this.getType() != that.getType() ) {

            return false;
        }

        if ( getCategory() != null ? !getCategory().equals(that.getCategory()) : that.getCategory() != null ) {

            return false;
        }

        return true;
    }

    @Override
    public String getCategory() {
        return category;
    }


    @Override
    public RuleItemType getType() {
        return type;
    }

    @Override
    public int hashCode() {
        // A null type or category adds 0, so with both null the hash is 0.
        int result = getType() != null ? getType().hashCode() : 0;
        result = 31 * result + ( getCategory() != null ? getCategory().hashCode() : 0 );

        return result;
    }
}
