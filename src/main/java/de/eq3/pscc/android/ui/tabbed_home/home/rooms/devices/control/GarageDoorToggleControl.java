/*
 * Garage door toggle card with no door state, only a processing flag, tagged
 * DEVICE_GARAGE_DOOR_TOGGLE_CONTROL for DeviceCard.
 */
package de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.control;

import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.model.DeviceCard;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.model.DeviceType;

/**
 * Garage door toggle card holding the channel's processing flag.
 */
public class GarageDoorToggleControl extends DeviceCard {

    private boolean processing;

    /**
     * processing keeps its default of false.
     */
    public GarageDoorToggleControl(final String uuid, final int pairingId, final String name, final ChannelIdentifier channelId) {
        super(DeviceType.DEVICE_GARAGE_DOOR_TOGGLE_CONTROL, uuid, pairingId, name, channelId);
    }

    public boolean isProcessing() {
        return this.processing;
    }

    /**
     * This is the only way to get processing set to true; the value is stored as passed and
     * nothing changes it later.
     */
    public GarageDoorToggleControl(final String uuid, final int pairingId, final String name, final ChannelIdentifier channelId, final boolean processing) {
        super(DeviceType.DEVICE_GARAGE_DOOR_TOGGLE_CONTROL, uuid, pairingId, name, channelId);

        this.processing = processing;
    }

}
