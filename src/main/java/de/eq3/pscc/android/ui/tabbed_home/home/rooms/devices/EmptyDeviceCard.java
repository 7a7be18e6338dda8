/*
 * Device card of type EMPTY that keeps the caller's name, index and description, and always gets
 * the same ChannelIdentifier built from "0" and 0.
 */
package de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices;

import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.model.DeviceCard;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.model.DeviceType;

public class EmptyDeviceCard extends DeviceCard {

    public EmptyDeviceCard(String name, int index, String description) {
        super(DeviceType.EMPTY, name, index, description, new ChannelIdentifier("0", 0));
    }
}
