/*
 * Deprecated marker subtype of IBaseSecurityJournalEntry with no members of its own.
 */
package de.eq3.cbcs.platform.api.dto.model.journal;

@Deprecated
public interface ISecurityJournalEntry extends IBaseSecurityJournalEntry {

}
