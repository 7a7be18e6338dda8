/*
 * Row model of type TWO_BUTTON_CONTROL that exposes only its label. Its nested ButtonStyle enum is
 * also used by TwoButtonStatusItem.
 */
package de.eq3.pscc.android.ui.tabbed_home.home.rooms.items;

public class TwoButtonItem extends RoomItem {

    private final String label;

    public TwoButtonItem(String label,
                         ButtonStyle style,
                         ActionCallback primaryCallback,
                         ActionCallback cancelCallback) {
        super(RoomItemType.TWO_BUTTON_CONTROL);
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    /**
     * The three style choices a two-button row can carry.
     */
    public enum ButtonStyle {
        ARROWS,
        PLUS_MINUS,
        DARKER_LIGHTER
    }
}
