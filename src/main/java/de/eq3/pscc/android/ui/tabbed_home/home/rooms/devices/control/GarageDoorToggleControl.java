package de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.control;

import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.model.DeviceCard;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.model.DeviceType;

/**
 * Single on/off card. Only its DeviceType separates it from SwitchingControl.
 */
public class GarageDoorToggleControl extends DeviceCard {

    private boolean on;

    /**
     * on keeps its default of false.
     */
    public GarageDoorToggleControl(final String uuid, final int pairingId, final String name, final ChannelIdentifier channelId) {
        super(DeviceType.DEVICE_GARAGE_DOOR_TOGGLE_CONTROL, uuid, pairingId, name, channelId);
    }

    public boolean isOn() {
        return this.on;
    }

    /**
     * The parameter is named switch_ because switch is a Java keyword.
     */
    public GarageDoorToggleControl(final String uuid, final int pairingId, final String name, final ChannelIdentifier channelId, final boolean switch_) {
        super(DeviceType.DEVICE_GARAGE_DOOR_TOGGLE_CONTROL, uuid, pairingId, name, channelId);

        this.on = switch_;
    }

}
