/*
 * Entry for the heating room list: copies a base item's fields and adds the room's device cards
 * and its tile items.
 */
package de.eq3.pscc.android.ui.tabbed_home.home.rooms.roomlist;

import de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.model.DeviceCard;

import java.util.List;

public class RoomDetails extends RoomItem {
    private List<DeviceCard> devices;
    private List<de.eq3.pscc.android.ui.tabbed_home.home.rooms.items.RoomItem> channels;

    RoomDetails(
            RoomItem rhs,
            List<DeviceCard> devices,
            List<de.eq3.pscc.android.ui.tabbed_home.home.rooms.items.RoomItem> channels) {

        // Copies each field of rhs, so the new object shares rhs's indicator map rather than
        // wrapping rhs itself.
        super(rhs.id, rhs.label, rhs.summary, rhs.iconResId, rhs.capabilities);
        this.devices = devices;
        this.channels = channels;
    }

    public List<DeviceCard> getDevices() {
        return devices;
    }

    public List<de.eq3.pscc.android.ui.tabbed_home.home.rooms.items.RoomItem> getChannels() {
        return channels;
    }
}
