/*
 * Wraps a list of security journal entries. The list is returned as stored without copying, so an
 * unassigned list comes back as null.
 */
package de.eq3.pscc.android.data.model.journal;

import de.eq3.cbcs.platform.api.dto.model.journal.ISecurityJournal;

import java.util.List;

public class SecurityJournal implements ISecurityJournal<BaseSecurityJournalEntry> {

    private List<BaseSecurityJournalEntry> entries;

    @Override
    public List<BaseSecurityJournalEntry> getEntries() {
        return this.entries;
    }
}
