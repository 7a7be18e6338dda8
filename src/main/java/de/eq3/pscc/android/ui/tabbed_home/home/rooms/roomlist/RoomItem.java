/*
 * Immutable room list entry holding an id, a label, a summary text, an icon resource ID and a map
 * of status indicators keyed by capability; subclasses add data for their own list.
 */
package de.eq3.pscc.android.ui.tabbed_home.home.rooms.roomlist;

import de.eq3.pscc.android.ui.tabbed_home.home.rooms.statusicon.StatusIconBinder;

import java.util.Map;

/**
 * Represents a room list item.
 */
public class RoomItem {

    public final String id;
    public final String label;
    public final String summary;
    public final int iconResId;
    /**
     * Keys are the states a room can flag; each value binds the icon shown for that state.
     */
    public final Map<Capability, StatusIconBinder> capabilities;

    public RoomItem(
            String id,
            String label,
            String summary,
            int iconResId,
            Map<Capability, StatusIconBinder> capabilities) {

        this.id = id;
        this.label = label;
        this.summary = summary;
        this.iconResId = iconResId;
        this.capabilities = capabilities;
    }

    /**
     * A room state that can be indicated on a room item.
     */

    public enum Capability {
        WINDOW_STATE, GLASS_BREAKAGE, LOW_BAT, UNREACHABLE_RF, UNREACHABLE_WIRED,
        DEVICE_HINT, WATER_DETECTED, SMOKE_DETECTED, MOTION_DETECTED, SABOTAGE,
        MAIN_POWER_FAIL, COOLING, SWITCH_STATE, SHUTTER_BLINDS, CARBON_DIOXIDE_LEVEL,
        AIR_QUALITY_INDEX_SCALE, LOCK_STATE, DOOR_OPEN, UNSAFE_LOCKED

    }
}
