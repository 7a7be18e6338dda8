/*
 * Marker subtype of IBaseJournalEntry that adds no members of its own.
 */
package de.eq3.cbcs.platform.api.dto.model.journal;

public interface IJournalEntry extends IBaseJournalEntry {
}
