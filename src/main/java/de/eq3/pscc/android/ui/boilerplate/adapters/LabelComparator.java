/*
 * Orders spinner items by label using natural String order, placing null items before non-null
 * ones and items with a null label before labelled ones.
 */
package de.eq3.pscc.android.ui.boilerplate.adapters;

import java.util.Comparator;

public class LabelComparator implements Comparator<SpinnerItem> {
	@Override
	public int compare(SpinnerItem lhs, SpinnerItem rhs) {
		if (lhs == null) {
			return rhs == null? 0 : -1;
		} else if (rhs == null) {
			return lhs != null? 1 : 0;
		} else {
			String lhsLabel = lhs.getLabel();
			String rhsLabel = rhs.getLabel();
			
			if (lhsLabel == null) {
				return rhsLabel == null? 0 : -1;
			} else if (rhsLabel == null) {
				return lhsLabel != null? 1 : 0;
			} else {
				return lhsLabel.compareTo(rhsLabel);
			}
		}
	}

	@Override
	public boolean equals(Object o) {
		// No comparator is reported as equal to any object, not even itself.
		return false;
	}
}
