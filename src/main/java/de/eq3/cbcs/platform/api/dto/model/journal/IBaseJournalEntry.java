/*
 * Base contract for journal entries, each exposing a timestamp, event type and label, all marked
 * non-null.
 */
package de.eq3.cbcs.platform.api.dto.model.journal;

import javax.validation.constraints.NotNull;

public interface IBaseJournalEntry {
  /**
   * @return The event timestamp.
   */
  @NotNull
  long getEventTimestamp();

  @NotNull
  JournalEventType getEventType();

  @NotNull
  String getLabel();

}
