/*
 * Deprecated security journal entry adding security zone Boolean values keyed by string.
 */
package de.eq3.cbcs.platform.api.dto.model.journal;

import java.util.Map;

@Deprecated
public interface ISecurityJournalEntryWithZoneValues extends IBaseSecurityJournalEntry {


  Map<String, Boolean> getSecurityZoneValues();

}
