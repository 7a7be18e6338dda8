/*
 * Holds one category header of the event log filter with its id, label, checked flag and the
 * entries it contains.
 */
package de.eq3.pscc.android.ui.settings.eventlog.settings;

import java.util.List;

public class EventLogGroup {
    private String label;
    private String id;
    private List<EventLogEntry> children;
    private boolean checked;

    public EventLogGroup(String id, String label, List<EventLogEntry> children) {
        this.id = id;
        this.label = label;
        // The list is kept by reference, so when the repository clears and refills that category
        // list, the change shows through here.
        this.children = children;
        this.checked = true;
    }

    public List<EventLogEntry> getChildren() {
        return children;
    }

    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
