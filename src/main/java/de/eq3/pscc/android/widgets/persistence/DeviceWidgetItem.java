/*
 * Stored widget entry for a single device channel, adding a channel index, room label and meta
 * group id to the common WidgetItem fields. The deserializer builds it through the private no-arg
 * constructor when the widget type is a channel type.
 */
package de.eq3.pscc.android.widgets.persistence;

public class DeviceWidgetItem extends WidgetItem {
    /**
     * Starts at -1 and is overwritten by the public constructor; there is no setter for it.
     */
    private int channelIndex = -1;
    private String roomLabel;
    private String metaGroupId;

    //Jackson needs this..
    private DeviceWidgetItem() {
    }

    public DeviceWidgetItem(int appWidgetId, String installationId, String installationLabel, String itemId, String label, WidgetType widgetType, int channelIndex, String roomLabel, String metaGroupId) {
        super(appWidgetId, installationId, installationLabel, itemId, label, widgetType);
        this.channelIndex = channelIndex;
        this.roomLabel = roomLabel;
        this.metaGroupId = metaGroupId;
    }

    public int getChannelIndex() {
        return channelIndex;
    }

    public String getMetaGroupId() {
        return metaGroupId;
    }

    public String getRoomLabel() {
        return roomLabel;
    }

    public void setMetaGroupId(String metaGroupId) {
        this.metaGroupId = metaGroupId;
    }
    public void setRoomLabel(String roomLabel) {
        this.roomLabel = roomLabel;
    }

}
