/*
 * Immutable row model of type ONE_BUTTON_WITH_PROCESSING_STATUS with a label, status and icon
 * resource values, an enabled flag and one callback. Unlike OneButtonAuthItem, it has no color and
 * no visibility flag.
 */
package de.eq3.pscc.android.ui.tabbed_home.home.rooms.items;

public class OneButtonProcessingItem extends RoomItem {

    private final String label;
    private final int statusRes;
    private final int iconRes;
    private final boolean enabled;
    private final ActionCallback callback;

    /**
     * Each argument is stored as is and the callback may be null, so callers of getCallback must
     * allow for that.
     */
    public OneButtonProcessingItem(String label,
                                   int statusRes,
                                   int iconRes,
                                   boolean enabled,
                                   ActionCallback callback) {
        super(RoomItemType.ONE_BUTTON_WITH_PROCESSING_STATUS);
        this.label = label;
        this.statusRes = statusRes;
        this.iconRes = iconRes;
        this.enabled = enabled;
        this.callback = callback;
    }

    public ActionCallback getCallback() {
        return callback;
    }

    public int getStatusRes() {
        return statusRes;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getLabel() {
        return label;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
