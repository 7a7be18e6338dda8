package de.eq3.pscc.android.ui.home;

/**
 * The home screen's room layout as stored in the home screen style setting (default 1, cards).
 */
public enum HomeLayoutType {
    CARDS(1),
    LIST_V2(2);

    private final int value;

    HomeLayoutType(int value) {
        this.value = value;
    }

    /**
     * @return the layout stored under the value, or null for a value no layout has
     */
    public static HomeLayoutType fromValue(int value) {
        for (HomeLayoutType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }
}
