/*
 * Pairs one device with one of its functional channels as a fixed pair, the row item that the door
 * lock, garage door and shading list adapters bind.
 */
package de.eq3.pscc.android.ui.room.adapters;

import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;

public class DeviceChannelItem {

    private final Device device;
    private final FunctionalChannel channel;

    public DeviceChannelItem(Device device, FunctionalChannel channel) {
        this.device = device;
        this.channel = channel;
    }

    public Device getDevice() {
        return device;
    }

    public FunctionalChannel getChannel() {
        return channel;
    }
}
