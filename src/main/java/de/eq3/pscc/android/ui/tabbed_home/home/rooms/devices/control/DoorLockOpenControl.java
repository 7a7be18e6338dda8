/*
 * Door lock card for the open variant, with the same fields and getters as the plain door lock
 * card but tagged DEVICE_DOOR_LOCK_OPEN_CONTROL for DeviceCard. Both constructors call DeviceCard
 * first. Only the long constructor fills lock state, motor state and authorized, and no method
 * changes them later.
 */
package de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.control;

import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureLockState;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureMotorState;
import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.model.DeviceCard;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.model.DeviceType;

public class DoorLockOpenControl extends DeviceCard {

    private IFeatureLockState.LockState lockState;
    private IFeatureMotorState.MotorState motorState;
    private boolean authorized;

    /**
     * Both states stay null and authorized stays false with this constructor.
     */
    public DoorLockOpenControl(final String uuid, final int pairingId, final String name, final ChannelIdentifier channelId) {
        super(DeviceType.DEVICE_DOOR_LOCK_OPEN_CONTROL, uuid, pairingId, name, channelId);
    }

    /**
     * Returns null when the card came from the short constructor.
     */
    public IFeatureLockState.LockState getLockState() {
        return this.lockState;
    }

    /**
     * Also null after the short constructor.
     */
    public IFeatureMotorState.MotorState getMotorState() {
        return this.motorState;
    }

    public boolean isAuthorized() {
        return this.authorized;
    }

    /**
     * Stores the given states as passed, nulls included; authorized is a primitive and cannot be
     * null.
     */
    public DoorLockOpenControl(final String uuid, final int pairingId, final String name, final ChannelIdentifier channelId, final IFeatureLockState.LockState lockState, final IFeatureMotorState.MotorState motorState, final boolean authorized) {
        super(DeviceType.DEVICE_DOOR_LOCK_OPEN_CONTROL, uuid, pairingId, name, channelId);

        this.lockState = lockState;
        this.motorState = motorState;
        this.authorized = authorized;
    }

}
