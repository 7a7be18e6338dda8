/*
 * Orders two values by asking each comparator in the chain in turn and returning the first
 * non-zero answer, so later comparators only break ties left by earlier ones. The chain is fixed
 * when it is constructed.
 */
package de.eq3.pscc.android.ui.helpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ComparatorChain<E> implements Comparator<E> {

    private List<Comparator<E>> comparators = new ArrayList<>();

    @SafeVarargs
    public ComparatorChain(Comparator<E>... comparators) {
        if (comparators == null) {
            throw new IllegalArgumentException("Argument is not allowed to be null");
        }

        Collections.addAll(this.comparators, comparators);
    }

    @Override
    public int compare(E a, E b) {
        // An empty chain throws on every compare instead of treating all values as equal.
        if (this.comparators.isEmpty()) {
            throw new UnsupportedOperationException("Unable to compare without a Comparator in the chain");
        }

        // For example, with a name comparator followed by an index comparator, two items with
        // equal names are ordered by index, and 0 comes back only when every comparator reports a
        // tie.
        for (Comparator<E> comparator : this.comparators) {
            int result = comparator.compare(a, b);

            if (result != 0) {
                return result;
            }
        }

        return 0;
    }

}
