/*
 * Switch card tagged DEVICE_SWITCHING_CONTROL whose single on flag is set at construction and only
 * read afterwards.
 */
package de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.control;

import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.model.DeviceCard;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.model.DeviceType;

public class SwitchingControl extends DeviceCard {

    /**
     * Defaults to false, so the short constructor yields a card that is off.
     */
    private boolean on;

    public SwitchingControl(final String uuid, final int pairingId, final String name, final ChannelIdentifier channelId) {
        super(DeviceType.DEVICE_SWITCHING_CONTROL, uuid, pairingId, name, channelId);
    }

    public boolean isOn() {
        return this.on;
    }

    public SwitchingControl(final String uuid, final int pairingId, final String name, final ChannelIdentifier channelId, final boolean switch_) {
        super(DeviceType.DEVICE_SWITCHING_CONTROL, uuid, pairingId, name, channelId);

        // switch_ is copied as is, with true meaning on.
        this.on = switch_;
    }

}
