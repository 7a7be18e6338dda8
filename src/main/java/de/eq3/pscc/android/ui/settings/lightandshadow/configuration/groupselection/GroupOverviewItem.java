/*
 * Holds the label and subtitle for one group overview row, plus the group that a tap or long press
 * on that row refers to. The no-argument constructor gives empty strings and a null group.
 */
package de.eq3.pscc.android.ui.settings.lightandshadow.configuration.groupselection;

import de.eq3.pscc.android.data.model.Group;

public class GroupOverviewItem {

    private String label;
    private String subtitle;
    private Group group;

    public GroupOverviewItem(final String label, final String subtitle, final Group group) {
        this.label = label;
        this.subtitle = subtitle;
        this.group = group;
    }

    public Group getGroup() {
        return group;
    }

    public String getLabel() {
        return label;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setGroup(final Group group) {
        this.group = group;
    }

    public void setLabel(final String label) {
        this.label = label;
    }

    public void setSubtitle(final String subtitle) {
        this.subtitle = subtitle;
    }

    public GroupOverviewItem() {
        this("", "", null);
    }
}
