/*
 * Deprecated base contract for security journal entries, typed by SecurityJournalEventType instead
 * of JournalEventType.
 */
package de.eq3.cbcs.platform.api.dto.model.journal;

import javax.validation.constraints.NotNull;

@Deprecated
public interface IBaseSecurityJournalEntry {
  @NotNull
  long getEventTimestamp();

  @NotNull
  SecurityJournalEventType getEventType();
  
  @NotNull
  String getLabel();

}
