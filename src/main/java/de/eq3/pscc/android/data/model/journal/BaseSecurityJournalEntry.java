/*
 * Holds one security journal event, made of a timestamp, a SecurityJournalEventType and a label,
 * and exposes them only through the IBaseSecurityJournalEntry getters. With no setters and no
 * constructor arguments, the private fields stay 0 and null unless reflection-based code such as a
 * deserializer assigns them.
 */
package de.eq3.pscc.android.data.model.journal;

import de.eq3.cbcs.platform.api.dto.model.journal.IBaseSecurityJournalEntry;
import de.eq3.cbcs.platform.api.dto.model.journal.SecurityJournalEventType;

public class BaseSecurityJournalEntry implements IBaseSecurityJournalEntry {

    private long eventTimestamp;
    private SecurityJournalEventType eventType;
    private String label;

    @Override
    public long getEventTimestamp() {
        return this.eventTimestamp;
    }

    @Override
    public SecurityJournalEventType getEventType() {
        return this.eventType;
    }

    @Override
    public String getLabel() {
        return this.label;
    }
}
