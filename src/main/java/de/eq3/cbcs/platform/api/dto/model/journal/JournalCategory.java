/*
 * Four top-level groups that JournalEventType constants are assigned to.
 */
package de.eq3.cbcs.platform.api.dto.model.journal;

public enum JournalCategory {
  COMMON,
  SECURITY,
  INDOOR_CLIMATE,
  ACCESS_CONTROL

}
