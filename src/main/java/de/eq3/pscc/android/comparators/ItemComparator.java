package de.eq3.pscc.android.comparators;

import de.eq3.pscc.android.ui.settings.linkedgroups.SensorParameterItem;

import java.util.Comparator;

/**
 * Sorts by type name, then device label, then device id, then channel index, with the two channels
 * of a pair swapped for garage door input single keys.
 */
public class ItemComparator implements Comparator<SensorParameterItem> {
    private static final Comparator<SensorParameterItem> byLabel = (lhs, rhs) -> lhs.getDevice().getLabel().compareTo(rhs.getDevice().getLabel());
    private static final Comparator<SensorParameterItem> byId = (lhs, rhs) -> lhs.getDevice().getId().compareTo(rhs.getDevice().getId());
    private static final Comparator<SensorParameterItem> byIndex = (lhs, rhs) -> Integer.compare(lhs.getChannelIdentifier().getChannelIndex(), rhs.getChannelIdentifier().getChannelIndex());

    @Override
    public int compare(SensorParameterItem lhs, SensorParameterItem rhs) {
        // Null items sort before non-null ones and are never dereferenced.
        if (lhs == null) return -1;
        if (rhs == null) return 1;

        // Types are compared by enum name, so the order is alphabetical, not declaration order.
        if (lhs.getParameter().getType() != rhs.getParameter().getType()) {
            return lhs.getParameter().getType().name().compareTo(rhs.getParameter().getType().name());
        }

        int l = byLabel.compare(lhs, rhs);
        if (l != 0) return l;

        int i = byId.compare(lhs, rhs);
        if (i != 0) return i;

        int ilhs = lhs.getChannelIdentifier().getChannelIndex();
        int irhs = rhs.getChannelIdentifier().getChannelIndex();

        // Garage door input single keys swap the order of the two channels within each pair
        if (lhs.isGarageDoorInputSingleKey()) {
            // Even indexes move down one and odd ones up one, so channels 1 and 2 map to 2 and 1.
            if (lhs.getChannelIdentifier().getChannelIndex() % 2 == 0) {
                ilhs--;
            } else {
                ilhs++;
            }
        }
        if (rhs.isGarageDoorInputSingleKey()) {
            if (rhs.getChannelIdentifier().getChannelIndex() % 2 == 0) {
                irhs--;
            } else {
                irhs++;
            }
        }

        return Integer.compare(ilhs, irhs);
    }
}
