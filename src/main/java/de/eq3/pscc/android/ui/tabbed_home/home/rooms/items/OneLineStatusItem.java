/*
 * Row model of type ONE_LINE_STATUS, built in one of two ways. One constructor takes four texts
 * and sets the level to 0; the other takes a title and a level and sets the three remaining texts
 * to empty strings.
 */
package de.eq3.pscc.android.ui.tabbed_home.home.rooms.items;

public class OneLineStatusItem extends RoomItem {

    private final String title;
    private final String subtitle;
    private final String detail;
    private final String footer;
    private final int level;

    public OneLineStatusItem(String title, String subtitle, String detail, String footer) {
        super(RoomItemType.ONE_LINE_STATUS);
        this.title = title;
        this.subtitle = subtitle;
        this.detail = detail;
        this.footer = footer;
        this.level = 0;
    }

    public int getLevel() {
        return level;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getDetail() {
        return detail;
    }

    public String getFooter() {
        return footer;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Empty strings instead of null let callers use getSubtitle, getDetail and getFooter without
     * null checks. For example, ("Hall", 2) gives level 2 and three empty texts.
     */
    public OneLineStatusItem(String title, int level) {
        super(RoomItemType.ONE_LINE_STATUS);
        this.title = title;
        this.subtitle = "";
        this.detail = "";
        this.footer = "";
        this.level = level;
    }
}
