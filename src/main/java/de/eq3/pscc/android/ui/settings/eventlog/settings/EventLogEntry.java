/*
 * Holds one row of the event log filter: a category id shared by every entry of that category, a
 * display label, the journal event type it filters (null for the show-all row), and a checked
 * flag.
 */
package de.eq3.pscc.android.ui.settings.eventlog.settings;

import de.eq3.cbcs.platform.api.dto.model.journal.JournalEventType;

public class EventLogEntry {
    private String id;
    private String label;
    private JournalEventType journalType;
    private boolean checked;

    public EventLogEntry(String id, String label, JournalEventType journalType) {
        this.id = id;
        this.label = label;
        this.journalType = journalType;
        // Default only; the repository overwrites it from stored settings before the row is shown.
        this.checked = true;
    }

    public JournalEventType getJournalType() {
        return journalType;
    }

    public String getLabel() {
        return label;
    }

    public String getId() {
        return id;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
