/*
 * Immutable row model of type ONE_BUTTON_CONTROL_WITH_AUTHORIZATION. It holds a label, int
 * resource values for status, icon and color, visible and enabled flags, and one callback, all
 * fixed at construction and read through getters.
 */
package de.eq3.pscc.android.ui.tabbed_home.home.rooms.items;

public class OneButtonAuthItem extends RoomItem {

    private final String label;
    /**
     * The int resource fields are stored exactly as given; nothing here checks that they are
     * nonzero or valid.
     */
    private final int statusRes;
    private final int iconRes;
    private final int colorRes;
    private final boolean visible;
    private final boolean enabled;
    /**
     * Kept even when enabled is false, so the code that runs it must check isEnabled itself.
     */
    private final ActionCallback callback;

    public OneButtonAuthItem(String label, int statusRes,
                             int iconRes,
                             int colorRes,
                             boolean visible,
                             boolean enabled,
                             ActionCallback callback) {
        super(RoomItemType.ONE_BUTTON_CONTROL_WITH_AUTHORIZATION);
        this.label = label;
        this.statusRes = statusRes;
        this.iconRes = iconRes;
        this.colorRes = colorRes;
        this.visible = visible;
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

    public int getColorRes() {
        return colorRes;
    }

    public String getLabel() {
        return label;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isVisible() {
        return visible;
    }
}
