/*
 * Pairs a list of BaseJournalEntry items with a home id. getEntries hands back the stored list
 * itself, so it is null when never assigned, and changes a caller makes to it also change this
 * object.
 */
package de.eq3.pscc.android.data.model.journal;

import de.eq3.cbcs.platform.api.dto.model.journal.IJournal;

import java.util.List;

public class Journal implements IJournal<BaseJournalEntry> {

    private List<BaseJournalEntry> entries;
    private String homeId;

    @Override
    public List<BaseJournalEntry> getEntries() {
        return this.entries;
    }

    @Override
    public String getHomeId() {
        return this.homeId;
    }
}
