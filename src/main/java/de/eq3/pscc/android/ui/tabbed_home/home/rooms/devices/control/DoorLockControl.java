package de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.control;

import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureLockState;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureMotorState;
import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.model.DeviceCard;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.model.DeviceType;

/**
 * Card for a door lock channel. It holds the lock state, motor state and authorized flag as given at
 * construction, and no method changes them afterwards.
 */
public class DoorLockControl extends DeviceCard {

    private IFeatureLockState.LockState lockState;
    private IFeatureMotorState.MotorState motorState;
    private boolean authorized;

    /**
     * Leaves lockState and motorState null and authorized false, so callers of the getters must
     * handle null states.
     */
    public DoorLockControl(final String uuid, final int pairingId, final String name, final ChannelIdentifier channelId) {
        super(DeviceType.DEVICE_DOOR_LOCK_CONTROL, uuid, pairingId, name, channelId);
    }

    public IFeatureLockState.LockState getLockState() {
        return this.lockState;
    }

    public IFeatureMotorState.MotorState getMotorState() {
        return this.motorState;
    }

    public boolean isAuthorized() {
        return this.authorized;
    }

    /**
     * Both states are stored as passed, null included.
     */
    public DoorLockControl(final String uuid, final int pairingId, final String name, final ChannelIdentifier channelId, final IFeatureLockState.LockState lockState, final IFeatureMotorState.MotorState motorState, final boolean authorized) {
        super(DeviceType.DEVICE_DOOR_LOCK_CONTROL, uuid, pairingId, name, channelId);

        this.lockState = lockState;
        this.motorState = motorState;
        this.authorized = authorized;
    }

}
