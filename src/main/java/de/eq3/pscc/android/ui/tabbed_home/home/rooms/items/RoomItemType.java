/*
 * The row kinds a RoomItem can have. Each item subclass passes one fixed value to the RoomItem
 * constructor, and InfoItemAdapter maps that value to a layout.
 */
package de.eq3.pscc.android.ui.tabbed_home.home.rooms.items;

public enum RoomItemType {
    JUST_TITLE,

    // Data
    ONE_LINE_STATUS,
    TWO_LINE_STATUS,

    // Action
    TOGGLE_BUTTON_CONTROL,
    TOGGLE_STATE_CONTROL,
    ONE_BUTTON_WITH_PROCESSING_STATUS,
    TWO_BUTTON_CONTROL,
    TWO_BUTTON_CONTROL_WITH_STATUS,

    // Authorization
    TOGGLE_STATE_CONTROL_WITH_AUTHORIZATION,
    ONE_BUTTON_CONTROL_WITH_AUTHORIZATION
}
