/*
 * Base of every row model. Its fixed type is what InfoItemAdapter passes to RowLayoutBinder to
 * choose the row layout.
 */
package de.eq3.pscc.android.ui.tabbed_home.home.rooms.items;

public abstract class RoomItem {

    private final RoomItemType type;

    /**
     * Package-private, so only classes in this package can subclass it.
     */
    RoomItem(RoomItemType type) {
        this.type = type;
    }

    public RoomItemType getType() {
        return type;
    }
}
