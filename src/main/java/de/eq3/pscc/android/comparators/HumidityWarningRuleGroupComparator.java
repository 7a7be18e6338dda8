/*
 * Orders humidity warning rule groups by the stored room ordering, then by label. Each rule's
 * entry is looked up by its meta group id. Rules with a position index come before rules without
 * one, lower positions first. Ties and missing positions fall back to a case-sensitive label
 * comparison. The map is kept by reference, so changes its owner makes show up in later
 * comparisons.
 */
package de.eq3.pscc.android.comparators;

import de.eq3.pscc.android.data.cache.settings.RoomOrderingSettingEntry;
import de.eq3.pscc.android.data.model.groups.HumidityWarningRuleGroup;

import java.util.Comparator;
import java.util.Map;

public class HumidityWarningRuleGroupComparator implements Comparator<HumidityWarningRuleGroup> {

    private Map<String, RoomOrderingSettingEntry> roomOrderingSettings;

    public HumidityWarningRuleGroupComparator(Map<String, RoomOrderingSettingEntry> roomOrderingSettings) {
        this.roomOrderingSettings = roomOrderingSettings;
    }

    @Override
    public int compare(HumidityWarningRuleGroup g1, HumidityWarningRuleGroup g2) {
        if( g1 == null ) { return -1; }
        if( g2 == null ) { return 1; }

        // Keyed by meta group id rather than by the rule's own id, so a rule takes the position
        // stored for its meta group.
        RoomOrderingSettingEntry entry1 = roomOrderingSettings.get(g1.getMetaGroupId());
        RoomOrderingSettingEntry entry2 = roomOrderingSettings.get(g2.getMetaGroupId());

        // When either rule has an entry, rules with a position index come first. Equal positions,
        // or no position on either rule, fall through to the label.
        if( entry1 != null || entry2 != null ) {
            boolean hasPosition1 = entry1 != null && entry1.getPositionIndex() != null;
            boolean hasPosition2 = entry2 != null && entry2.getPositionIndex() != null;
            if( !hasPosition1 && hasPosition2 ) { return  1; }
            if( hasPosition1 && !hasPosition2 ) { return -1; }

            // Here either both positions are present or both are absent; with hasPosition1 true,
            // entry2 has one too. For example, positions 3 and 1 return a positive value, so
            // position 1 comes first.
            if( hasPosition1 && !entry1.getPositionIndex().equals(entry2.getPositionIndex()) ) {
                return entry1.getPositionIndex().compareTo( entry2.getPositionIndex() );
            }
        }

        if( g1.getLabel() == null ) { return -1; }
        if( g2.getLabel() == null ) { return  1; }

        return g1.getLabel().compareTo( g2.getLabel() );
    }
}
