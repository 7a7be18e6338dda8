/*
 * Sorts Operator values by a fixed rank, from NO_CHECK as 0 up to NOT_WITHIN as 8, so sorted lists
 * follow the order given in the class comment.
 */
package de.eq3.pscc.android.ui.simpleruleeditor;

import de.eq3.cbcs.platform.api.dto.model.rule.operand.Operator;

import java.util.Comparator;

/**
 * Defines a fixed sorting of the operators:
 * NO_CHECK, LESSER, LESSER_EQUALS, EQUALS, GREATER_EQUALS, GREATER, NOT_EQUALS, WITHIN, NOT_WITHIN
 */
class OperatorOrderComparator implements Comparator<Operator> {
    /**
     * Operators without a case rank 42 and null ranks 88, so both sort after every listed
     * operator, with null last; for example, compare(null, EQUALS) compares 88 with 3 and returns
     * a positive value.
     */
    private int rankOf(Operator operator) {
        if (null == operator) {
            return 88;
        }
        switch (operator) {
            case NO_CHECK: return 0;
            case LESSER: return 1;
            case LESSER_EQUALS: return 2;
            case EQUALS: return 3;
            case GREATER_EQUALS: return 4;
            case GREATER: return 5;
            case NOT_EQUALS: return 6;
            case WITHIN: return 7;
            case NOT_WITHIN: return 8;
            default: return 42;
        }
    }

    @Override
    public int compare(Operator o1, Operator o2) {
        return new Integer(rankOf(o1)).compareTo(rankOf(o2));
    }
}
