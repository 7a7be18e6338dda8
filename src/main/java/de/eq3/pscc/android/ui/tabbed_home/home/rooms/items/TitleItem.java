/*
 * Row model of type JUST_TITLE holding a title and a highlighted flag. The fields are not final,
 * but nothing here changes them after construction.
 */
package de.eq3.pscc.android.ui.tabbed_home.home.rooms.items;

public class TitleItem extends RoomItem {

    private String title;
    private boolean highlighted;

    public TitleItem(String title, boolean highlighted) {
        super(RoomItemType.JUST_TITLE);
        this.title = title;
        this.highlighted = highlighted;
    }

    public String getTitle() {
        return title;
    }

    public boolean isHighlighted() {
        return highlighted;
    }
}
