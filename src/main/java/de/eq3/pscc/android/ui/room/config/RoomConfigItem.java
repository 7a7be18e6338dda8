package de.eq3.pscc.android.ui.room.config;

/**
 * One row of the room configuration list: a label, its current value as text, and the listener
 * the row's click goes to.
 */
public class RoomConfigItem {

    private final RoomConfigItemListener listener;
    private final String label;
    private final String value;

    public RoomConfigItem(RoomConfigItemListener listener, String label, String value) {
        this.listener = listener;
        this.label = label;
        this.value = value;
    }

    public RoomConfigItemListener getListener() {
        return listener;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }
}
