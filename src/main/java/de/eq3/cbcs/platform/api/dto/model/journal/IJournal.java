package de.eq3.cbcs.platform.api.dto.model.journal;

import java.util.List;

import javax.validation.constraints.NotNull;

/**
 * A journal
 *
 * @param <E> entry type
 */
public interface IJournal<E extends IBaseJournalEntry> {
  /**
   * The owning home's id; ISecurityJournal has no such field.
   */
  @NotNull
  String getHomeId();

  /**
   * @return Entries of the journal
   */
  @NotNull
  List<E> getEntries();

}
