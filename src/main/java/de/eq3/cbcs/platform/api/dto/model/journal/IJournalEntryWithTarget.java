/*
 * Journal entry contract adding a non-null label for the entry's target.
 */
package de.eq3.cbcs.platform.api.dto.model.journal;

import javax.validation.constraints.NotNull;

public interface IJournalEntryWithTarget extends IBaseJournalEntry {

  @NotNull
  String getTargetLabel();
}
