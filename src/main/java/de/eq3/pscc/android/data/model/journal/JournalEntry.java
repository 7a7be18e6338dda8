/*
 * Adds only the IJournalEntry type to BaseJournalEntry, with no extra state.
 */
package de.eq3.pscc.android.data.model.journal;

import de.eq3.cbcs.platform.api.dto.model.journal.IJournalEntry;

public class JournalEntry extends BaseJournalEntry implements IJournalEntry {
}
