/*
 * Holds the state and settings of one door-lock sensor channel as plain fields behind the
 * IDoorLockSensorChannel getters and setters, on top of the channel data shared through
 * FunctionalChannel. The lock direction, neutral position and turn count can be written and read
 * back, but the lock state can only be read.
 */
package de.eq3.pscc.android.data.model.devices.channels;

import de.eq3.cbcs.platform.api.dto.model.devices.channels.IDoorLockSensorChannel;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureDoorLockDirection;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureDoorLockNeutralPosition;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureLockState;

public class DoorLockSensorChannel extends FunctionalChannel implements IDoorLockSensorChannel {
    private IFeatureDoorLockDirection.DoorLockDirection doorLockDirection;
    private IFeatureDoorLockNeutralPosition.DoorLockNeutralPosition doorLockNeutralPosition;
    /**
     * This is a primitive int, so it reads 0 until setDoorLockTurns is called. The setter stores
     * any int, negatives included, with no range check.
     */
    private int doorLockTurns;
    /**
     * This class has no setter for this field, so getLockState returns null while the field is
     * unassigned.
     */
    private IFeatureLockState.LockState lockState;

    @Override
    public IFeatureDoorLockDirection.DoorLockDirection getDoorLockDirection() {
        return doorLockDirection;
    }

    @Override
    public IFeatureDoorLockNeutralPosition.DoorLockNeutralPosition getDoorLockNeutralPosition() {
        return doorLockNeutralPosition;
    }

    @Override
    public int getDoorLockTurns() {
        return doorLockTurns;
    }

    @Override
    public IFeatureLockState.LockState getLockState() {
        return lockState;
    }

    @Override
    public void setDoorLockDirection(IFeatureDoorLockDirection.DoorLockDirection doorLockDirection) {
        this.doorLockDirection = doorLockDirection;
    }

    @Override
    public void setDoorLockNeutralPosition(IFeatureDoorLockNeutralPosition.DoorLockNeutralPosition doorLockNeutralPosition) {
        this.doorLockNeutralPosition = doorLockNeutralPosition;
    }

    @Override
    public void setDoorLockTurns(int doorLockTurns) {
        this.doorLockTurns = doorLockTurns;
    }
}
