/*
 * Adds a map from string keys to Boolean values on top of BaseSecurityJournalEntry.
 * getSecurityZoneValues returns the field directly, so it is null when unset, and values inside
 * the map may themselves be null.
 */
package de.eq3.pscc.android.data.model.journal;

import de.eq3.cbcs.platform.api.dto.model.journal.ISecurityJournalEntryWithZoneValues;

import java.util.Map;

public class SecurityJournalEntryWithZoneValues extends BaseSecurityJournalEntry
        implements ISecurityJournalEntryWithZoneValues {

    private Map<String, Boolean> securityZoneValues;

    @Override
    public Map<String, Boolean> getSecurityZoneValues() {
        return this.securityZoneValues;
    }
}
