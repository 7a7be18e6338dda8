/*
 * Room group ordering record that round-trips through a colon-separated string of group id,
 * visibility and position.
 */
package de.eq3.pscc.android.data.cache.settings;

public class RoomOrderingSettingEntry {

    private String groupId;

    private boolean visible;

    private Integer positionIndex;

    private static final String SEPARATOR = ":";

    /**
     * Position given to entries parsed from a string that lacks any of the three parts.
     */
    private static final int UNKNOWN_POSITION = 666;

    public RoomOrderingSettingEntry() {

    }

    public String getGroupId() {

        return groupId;
    }

    public Integer getPositionIndex() {

        return positionIndex;
    }

    public boolean isVisible() {

        return visible;
    }

    /**
     * Example: group "g1", visible, at position 2 gives "g1:true:2".
     */
    @Override
    public String toString() {

        return groupId + SEPARATOR + visible + SEPARATOR + positionIndex;
    }

    public RoomOrderingSettingEntry(String groupId, boolean visible, Integer positionIndex) {

        this.groupId = groupId;
        this.visible = visible;
        this.positionIndex = positionIndex;
    }

    /**
     * The split limit of 3 keeps any later colons inside the position text. "g1:false:4" yields
     * group g1, hidden, at position 4, while "g1" or "g1:false" keeps the group id and falls back
     * to visible at UNKNOWN_POSITION. A non-numeric position throws NumberFormatException, and any
     * visibility text other than "true", ignoring case, reads as false.
     */
    public RoomOrderingSettingEntry(String serialized) {

        String[] elements = serialized.split(SEPARATOR, 3);

        if (elements.length >= 1) {

            groupId = elements[0];
        } else {

            groupId = "";
        }

        if (elements.length == 3) {

            visible = Boolean.parseBoolean(elements[1]);
            positionIndex = Integer.parseInt(elements[2]);
        } else {

            visible = true;
            positionIndex = UNKNOWN_POSITION;
        }
    }
}
