/*
 * Row model of type TWO_BUTTON_CONTROL_WITH_STATUS holding a label, a TwoButtonItem.ButtonStyle, a
 * status, an enabled flag and three callbacks. The status arrives in one of two forms, chosen by
 * constructor. A String leaves statusRes at 0; an int resource value leaves status as an empty
 * string.
 */
package de.eq3.pscc.android.ui.tabbed_home.home.rooms.items;

public class TwoButtonStatusItem extends RoomItem {

    private final String label;
    private final TwoButtonItem.ButtonStyle style;
    private final String status;
    /**
     * Holds 0 when the String constructor was used. Calling the int constructor with 0 gives the
     * same state as calling the String constructor with an empty string.
     */
    private final int statusRes;
    private final boolean enabled;
    private final ActionCallback onPrimary;
    private final ActionCallback onSecondary;
    private final ActionCallback onTertiary;

    public TwoButtonStatusItem(String label,
                               TwoButtonItem.ButtonStyle style,
                               String status,
                               boolean enabled,
                               ActionCallback onPrimary,
                               ActionCallback onSecondary,
                               ActionCallback onTertiary) {
        super(RoomItemType.TWO_BUTTON_CONTROL_WITH_STATUS);
        this.label = label;
        this.style = style;
        this.status = status;
        this.statusRes = 0;
        this.enabled = enabled;
        this.onPrimary = onPrimary;
        this.onSecondary = onSecondary;
        this.onTertiary = onTertiary;
    }

    public ActionCallback getOnPrimary() {
        return onPrimary;
    }

    public ActionCallback getOnSecondary() {
        return onSecondary;
    }

    public TwoButtonItem.ButtonStyle getStyle() {
        return style;
    }

    public String getStatus() {
        return status;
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

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Java picks the overload from the static type of the third argument: a String selects the
     * first constructor, an int selects this one.
     */
    public TwoButtonStatusItem(String label,
                               TwoButtonItem.ButtonStyle style,
                               int statusRes,
                               boolean enabled,
                               ActionCallback onPrimary,
                               ActionCallback onSecondary,
                               ActionCallback onTertiary) {
        super(RoomItemType.TWO_BUTTON_CONTROL_WITH_STATUS);
        this.label = label;
        this.style = style;
        this.status = "";
        this.statusRes = statusRes;
        this.enabled = enabled;
        this.onPrimary = onPrimary;
        this.onSecondary = onSecondary;
        this.onTertiary = onTertiary;
    }
}
