/*
 * Deprecated journal exposing a non-null list of entries bounded by IBaseSecurityJournalEntry.
 */
package de.eq3.cbcs.platform.api.dto.model.journal;

import java.util.List;

import javax.validation.constraints.NotNull;

@Deprecated
public interface ISecurityJournal<E extends IBaseSecurityJournalEntry> {

  /**
   * @return Entries of the journal
   */
  @NotNull
  List<E> getEntries();

}
