/*
 * Marks a BaseSecurityJournalEntry as an ISecurityJournalEntry without adding any state.
 */
package de.eq3.pscc.android.data.model.journal;

import de.eq3.cbcs.platform.api.dto.model.journal.ISecurityJournalEntry;

public class SecurityJournalEntry extends BaseSecurityJournalEntry implements ISecurityJournalEntry {
}
