/*
 * Immutable row model of type TOGGLE_STATE_CONTROL_WITH_AUTHORIZATION. It carries a label, icon,
 * status and color resource values, four flags (checked, authorized, enabled, visible) and two
 * callbacks, all set once in the constructor. Nothing here links authorized to enabled or checked.
 */
package de.eq3.pscc.android.ui.tabbed_home.home.rooms.items;

public class ToggleStateAuthItem extends RoomItem {

    private final String label;
    private final int iconRes;
    private final int statusRes;
    private final int colorRes;
    private final boolean checked;
    private final boolean authorized;
    private final boolean enabled;
    private final boolean visible;
    /**
     * Primary and secondary callbacks are stored separately; this class does not decide which
     * gesture runs which.
     */
    private final ActionCallback onPrimary;
    private final ActionCallback onSecondary;

    /**
     * The four booleans sit side by side, so their order matters. For example, (…, true, false,
     * true, true, …) sets checked, clears authorized, and sets both enabled and visible.
     */
    public ToggleStateAuthItem(String label,
                               int iconRes,
                               int statusRes,
                               int colorRes,
                               boolean checked,
                               boolean authorized,
                               boolean enabled,
                               boolean visible,
                               ActionCallback onPrimary,
                               ActionCallback onSecondary) {
        super(RoomItemType.TOGGLE_STATE_CONTROL_WITH_AUTHORIZATION);
        this.label = label;
        this.iconRes = iconRes;
        this.statusRes = statusRes;
        this.colorRes = colorRes;
        this.checked = checked;
        this.authorized = authorized;
        this.enabled = enabled;
        this.visible = visible;
        this.onPrimary = onPrimary;
        this.onSecondary = onSecondary;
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

    public int getColorRes() {
        return colorRes;
    }

    public String getLabel() {
        return label;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isAuthorized() {
        return authorized;
    }
}
