/*
 * Extends BaseJournalEntry with a map from string keys to Boolean values. The getter returns that
 * map as stored, which is null when it was never assigned.
 */
package de.eq3.pscc.android.data.model.journal;

import de.eq3.cbcs.platform.api.dto.model.journal.IJournalEntryWithZoneValues;

import java.util.Map;

public class JournalEntryWithZoneValues extends BaseJournalEntry implements IJournalEntryWithZoneValues {

    private Map<String, Boolean> securityZoneValues;

    @Override
    public Map<String, Boolean> getSecurityZoneValues() {
        return this.securityZoneValues;
    }
}
