/*
 * Stored widget entry for a group; it adds nothing to WidgetItem, and the deserializer maps the
 * two group widget types to it.
 */
package de.eq3.pscc.android.widgets.persistence;

public class GroupWidgetItem extends WidgetItem {
    //Jackson needs this..
    private GroupWidgetItem() {
    }

    public GroupWidgetItem(int appWidgetId, String installationId, String installationLabel, String itemId, String label, WidgetType widgetType) {
        super(appWidgetId, installationId, installationLabel, itemId, label, widgetType);
    }
}
