/*
 * Orders room groups by a user-defined ordering, then by label. The ordering is a map keyed by
 * group id. Rooms with a position index come first, in ascending order. Rooms without one follow,
 * and equal or missing positions are ordered by case-sensitive label. The map is kept by
 * reference, not copied.
 */
package de.eq3.pscc.android.comparators;

import de.eq3.pscc.android.data.cache.settings.RoomOrderingSettingEntry;
import de.eq3.pscc.android.data.model.Group;

import java.util.Comparator;
import java.util.Map;

public class RoomGroupComparator implements Comparator<Group> {

    private Map<String, RoomOrderingSettingEntry> roomOrderingSettings;

    public RoomGroupComparator(Map<String, RoomOrderingSettingEntry> roomOrderingSettings) {
        this.roomOrderingSettings = roomOrderingSettings;
    }

    @Override
    public int compare(Group g1, Group g2) {
        if( g1 == null ) { return -1; }
        if( g2 == null ) { return 1; }

        // Looked up by the group's own id. A room with no entry behaves the same as one whose
        // entry has no position.
        RoomOrderingSettingEntry entry1 = roomOrderingSettings.get(g1.getId());
        RoomOrderingSettingEntry entry2 = roomOrderingSettings.get(g2.getId());

        // When either room has an entry, rooms with a position index come before rooms without
        // one. Equal positions, or no position on either room, fall through to the label.
        if( entry1 != null || entry2 != null ) {
            boolean hasPosition1 = entry1 != null && entry1.getPositionIndex() != null;
            boolean hasPosition2 = entry2 != null && entry2.getPositionIndex() != null;
            if( !hasPosition1 && hasPosition2 ) { return  1; }
            if( hasPosition1 && !hasPosition2 ) { return -1; }

            // Both positions are present here. For example, 2 and 5 give a negative result, so the
            // room at 2 is listed first.
            if( hasPosition1 && !entry1.getPositionIndex().equals(entry2.getPositionIndex()) ) {
                return entry1.getPositionIndex().compareTo( entry2.getPositionIndex() );
            }
        }

        if( g1.getLabel() == null ) { return -1; }
        if( g2.getLabel() == null ) { return  1; }

        return g1.getLabel().compareTo( g2.getLabel() );
    }
}
