/*
 * Common record of one home-screen widget: the Android app widget id, the installation and item it
 * shows, a label and its WidgetType. The public no-arg constructor and setters let Jackson build
 * it, and WidgetPersistence keys stored entries by appWidgetId.
 */
package de.eq3.pscc.android.widgets.persistence;

import java.io.Serializable;

public class WidgetItem implements Serializable {
    /**
     * Used as the map key in WidgetPersistence, so a second item with the same id replaces the
     * first when stored.
     */
    private int appWidgetId;
    private String installationId;
    private String installationLabel;
    private String itemId;
    private String label;
    private String roomIcon;
    /**
     * Written to JSON under "widgetType", the property WidgetItemCustomDeserializer reads to
     * choose the concrete subclass.
     */
    private WidgetType widgetType;

    //Jackson needs this...
    public WidgetItem() {
    }


    public WidgetItem(int appWidgetId, String installationId, String installationLabel, String itemId, String label, WidgetType widgetType) {
        this.appWidgetId = appWidgetId;
        this.installationId = installationId;
        this.installationLabel = installationLabel;
        this.itemId = itemId;
        this.label = label;
        this.widgetType = widgetType;
    }

    public int getAppWidgetId() {
        return appWidgetId;
    }

    public String getInstallationId() {
        return installationId;
    }

    public String getInstallationLabel() {
        return installationLabel;
    }

    public String getItemId() {
        return itemId;
    }

    public String getLabel() {
        return label;
    }

    public WidgetType getWidgetType() {
        return widgetType;
    }

    public void setAppWidgetId(int appWidgetId) {
        this.appWidgetId = appWidgetId;
    }

    public void setInstallationId(String installationId) {
        this.installationId = installationId;
    }

    public void setInstallationLabel(String installationLabel) {
        this.installationLabel = installationLabel;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setLabel(String label) {
        this.label = label;
    }


    public void setWidgetType(WidgetType widgetType) {
        this.widgetType = widgetType;
    }
}
