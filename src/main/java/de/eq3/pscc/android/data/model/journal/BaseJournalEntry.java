/*
 * Holds one journal event as a mutable value object: a timestamp, a JournalEventType and a text
 * label, read through the IBaseJournalEntry getters and written through the public setters. Fields
 * that are never set stay 0 or null.
 */
package de.eq3.pscc.android.data.model.journal;

import de.eq3.cbcs.platform.api.dto.model.journal.IBaseJournalEntry;
import de.eq3.cbcs.platform.api.dto.model.journal.JournalEventType;

public class BaseJournalEntry implements IBaseJournalEntry {

    /**
     * Kept as a raw long; nothing here checks or converts its unit or range.
     */
    private long eventTimestamp;
    private JournalEventType eventType;
    private String label;

    @Override
    public long getEventTimestamp() {
        return this.eventTimestamp;
    }

    @Override
    public JournalEventType getEventType() {
        return this.eventType;
    }

    @Override
    public String getLabel() {
        return this.label;
    }

    public void setEventTimestamp( long eventTimestamp ) {
        this.eventTimestamp = eventTimestamp;
    }

    public void setEventType( JournalEventType eventType ) {
        this.eventType = eventType;
    }

    public void setLabel( String label ) {
        this.label = label;
    }
}
