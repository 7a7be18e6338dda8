/*
 * Immutable row model of type TOGGLE_STATE_CONTROL with a label, icon and status resource values,
 * checked, enabled and visible flags, and three callbacks. Compared with ToggleStateAuthItem, it
 * has no color or authorized flag but adds a tertiary callback. Everything is fixed in the
 * constructor.
 */
package de.eq3.pscc.android.ui.tabbed_home.home.rooms.items;

public class ToggleStateItem extends RoomItem {

    private final String label;
    private final int iconRes;
    private final int statusRes;
    private final boolean checked;
    private final boolean enabled;
    private final boolean visible;
    private final ActionCallback onPrimary;
    private final ActionCallback onSecondary;
    private final ActionCallback onTertiary;

    /**
     * The three booleans are positional. For example, (…, false, true, true, …) gives an unchecked
     * toggle that is enabled and visible. The callbacks follow in primary, secondary, tertiary
     * order and are stored as given, null included.
     */
    public ToggleStateItem(String label,
                           int iconRes,
                           int statusRes,
                           boolean checked,
                           boolean enabled,
                           boolean visible,
                           ActionCallback onPrimary,
                           ActionCallback onSecondary,
                           ActionCallback onTertiary) {
        super(RoomItemType.TOGGLE_STATE_CONTROL);
        this.label = label;
        this.iconRes = iconRes;
        this.statusRes = statusRes;
        this.checked = checked;
        this.enabled = enabled;
        this.visible = visible;
        this.onPrimary = onPrimary;
        this.onSecondary = onSecondary;
        this.onTertiary = onTertiary;
    }

    public ActionCallback getOnPrimary() {
        return onPrimary;
    }

    public int getIconRes() {
        return iconRes;
    }

    public ActionCallback getOnSecondary() {
        return onSecondary;
    }

    public int getStatusRes() {
        return statusRes;
    }

    public ActionCallback getOnTertiary() {
        return onTertiary;
    }

    public String getLabel() {
        return label;
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
