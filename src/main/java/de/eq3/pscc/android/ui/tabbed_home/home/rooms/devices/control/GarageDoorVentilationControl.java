/*
 * Garage door ventilation card built on DeviceCard with the DEVICE_GARAGE_DOOR_VENTILATION_CONTROL
 * type. Either constructor sets the door state and the processing flag once, and the two getters
 * only read them back.
 */
package de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.control;

import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureGarageDoorState;
import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.model.DeviceCard;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.model.DeviceType;

/**
 * Same shape as GarageDoorControl; only the DeviceType differs.
 */
public class GarageDoorVentilationControl extends DeviceCard {

    private IFeatureGarageDoorState.DoorState doorState;
    private boolean processing;

    /**
     * doorState stays null and processing false, so getDoorState may return null.
     */
    public GarageDoorVentilationControl(final String uuid, final int pairingId, final String name, final ChannelIdentifier channelId) {
        super(DeviceType.DEVICE_GARAGE_DOOR_VENTILATION_CONTROL, uuid, pairingId, name, channelId);
    }

    public IFeatureGarageDoorState.DoorState getDoorState() {
        return this.doorState;
    }

    public boolean isProcessing() {
        return this.processing;
    }

    /**
     * Nothing checks doorState against processing, so any combination is kept as given, including
     * a null doorState with processing true.
     */
    public GarageDoorVentilationControl(final String uuid, final int pairingId, final String name, final ChannelIdentifier channelId, final IFeatureGarageDoorState.DoorState doorState, final boolean processing) {
        super(DeviceType.DEVICE_GARAGE_DOOR_VENTILATION_CONTROL, uuid, pairingId, name, channelId);

        this.doorState = doorState;
        this.processing = processing;
    }

}
