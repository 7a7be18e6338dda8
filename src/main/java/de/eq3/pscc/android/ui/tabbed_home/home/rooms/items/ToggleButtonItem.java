/*
 * Row model of type TOGGLE_BUTTON_CONTROL that keeps a label, an enabled flag and a callback.
 */
package de.eq3.pscc.android.ui.tabbed_home.home.rooms.items;

public class ToggleButtonItem extends RoomItem {

    private final String label;
    private final boolean enabled;
    /**
     * Stored as given, null included, and returned by getCallback whatever enabled holds.
     */
    private final ActionCallback callback;

    public ToggleButtonItem(String label, String title, String subtitle, boolean enabled, ActionCallback callback) {
        super(RoomItemType.TOGGLE_BUTTON_CONTROL);
        this.label = label;
        this.enabled = enabled;
        this.callback = callback;
    }

    public String getLabel() {
        return label;
    }

    public ActionCallback getCallback() {
        return callback;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
