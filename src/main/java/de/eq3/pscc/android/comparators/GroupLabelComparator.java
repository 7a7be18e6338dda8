/*
 * Orders groups by label alone, case-sensitively, with null groups and then null labels first;
 * equal labels compare as 0.
 */
package de.eq3.pscc.android.comparators;

import de.eq3.pscc.android.data.model.Group;

import java.util.Comparator;

public class GroupLabelComparator implements Comparator<Group> {

    @Override
    public int compare(Group g1, Group g2) {
        if (g1 == null) return -1;
        if (g2 == null) return 1;

        if (g1.getLabel() == null) return -1;
        if (g2.getLabel() == null) return 1;

        return g1.getLabel().compareTo(g2.getLabel());
    }

}
