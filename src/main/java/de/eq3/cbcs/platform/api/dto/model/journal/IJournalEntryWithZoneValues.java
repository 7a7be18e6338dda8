/*
 * Journal entry carrying security zone Boolean values keyed by string, without a non-null
 * constraint.
 */
package de.eq3.cbcs.platform.api.dto.model.journal;

import java.util.Map;

public interface IJournalEntryWithZoneValues extends IBaseJournalEntry {


  Map<String, Boolean> getSecurityZoneValues();

}
