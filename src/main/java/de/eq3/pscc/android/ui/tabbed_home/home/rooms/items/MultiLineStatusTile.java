package de.eq3.pscc.android.ui.tabbed_home.home.rooms.items;

/**
 * Two-line status tile: title, then prefix, value and suffix on line one, and a detail line.
 */
public class MultiLineStatusTile extends RoomItem {

    private final String title;
    private final String lineOnePrefix;
    private final String lineOneStatus;
    private final String lineOneSuffix;
    private final String lineTwoStatus;

    public MultiLineStatusTile(String title, String lineOnePrefix, String lineOneStatus, String lineOneSuffix, String lineTwoStatus) {
        super(RoomItemType.TWO_LINE_STATUS);
        this.title = title;
        this.lineOnePrefix = lineOnePrefix;
        this.lineOneStatus = lineOneStatus;
        this.lineOneSuffix = lineOneSuffix;
        this.lineTwoStatus = lineTwoStatus;
    }

    public String getTitle() {
        return title;
    }

    public String getLineOnePrefix() {
        return lineOnePrefix;
    }

    public String getLineOneStatus() {
        return lineOneStatus;
    }

    public String getLineOneSuffix() {
        return lineOneSuffix;
    }

    public String getLineTwoStatus() {
        return lineTwoStatus;
    }
}
