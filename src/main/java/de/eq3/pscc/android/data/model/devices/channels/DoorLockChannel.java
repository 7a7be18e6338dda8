/*
 * Functional channel for a door lock. It holds configuration such as handle type, direction,
 * end-stop offsets, neutral position, turns, hold time and the acoustic setting, along with state
 * such as lock state, motor state and auto-relock. The configuration values are read-write through
 * the interface, lock state and auto-relock can only be read, and motor state is written through a
 * public setter that is not an interface override. Every accessor stores or returns its field as
 * is, with no validation and no derived values.
 */
package de.eq3.pscc.android.data.model.devices.channels;

import de.eq3.cbcs.platform.api.dto.model.common.AngleRange;
import de.eq3.cbcs.platform.api.dto.model.devices.channels.IDoorLockChannel;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureDoorHandleType;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureDoorLockDirection;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureDoorLockNeutralPosition;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IOptionalFeatureHoldTime;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureLockState;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureMotorState;

import java.util.Map;

public class DoorLockChannel extends FunctionalChannel implements IDoorLockChannel {

	/**
	 * Handle type, lock direction and neutral position have no assigned defaults, so their getters
	 * return null until they are set.
	 */
	private IFeatureDoorHandleType.DoorHandleType doorHandleType;
	private IFeatureDoorLockDirection.DoorLockDirection doorLockDirection;
	/**
	 * End-stop offset for the locked position. The setter stores the given AngleRange reference
	 * without copying it.
	 */
	private AngleRange doorLockEndStopOffsetLocked;
	/**
	 * Open-position counterpart, set independently of the locked offset. Nothing in this class
	 * relates the two ranges to each other.
	 */
	private AngleRange doorLockEndStopOffsetOpen;
	private IFeatureDoorLockNeutralPosition.DoorLockNeutralPosition doorLockNeutralPosition;
	/**
	 * Primitive int defaulting to 0. The setter accepts any value, including zero or a negative
	 * count.
	 */
	private int doorLockTurns;
	/**
	 * Boxed, so isAutoRelockEnabled returns null when the value is unknown. This class has no
	 * setter for it.
	 */
	private Boolean autoRelockEnabled;
    /**
     * Null until setHoldTime is called, since no default is assigned.
     */
    private IOptionalFeatureHoldTime.HoldTime holdTime;
    /**
     * Read-only here: getLockState returns the stored value, and this class has no setter for it.
     */
    private IFeatureLockState.LockState lockState;
    /**
     * Primitive, so it reads false until its setter is called.
     */
    private boolean acousticChannelstateDisabled;
    /**
     * Maps a feature name to a support flag. The getter returns the stored map itself, and this
     * class has no setter for it.
     */
    private Map<String, Boolean> supportedOptionalFeatures;
	/**
	 * Unlike lock state and auto-relock, this state field can be written, through setMotorState.
	 */
	private IFeatureMotorState.MotorState motorState;

	/**
	 * Has no explicit super() call, but Java inserts one implicitly, so the parent's no-argument
	 * constructor still runs.
	 */
	public DoorLockChannel() {
	}

    @Override
    public IFeatureDoorHandleType.DoorHandleType getDoorHandleType() {
        return doorHandleType;
    }

    @Override
    public IFeatureDoorLockDirection.DoorLockDirection getDoorLockDirection() {
        return doorLockDirection;
    }

    @Override
    public AngleRange getDoorLockEndStopOffsetLocked() {
        return doorLockEndStopOffsetLocked;
    }

    @Override
    public AngleRange getDoorLockEndStopOffsetOpen() {
        return doorLockEndStopOffsetOpen;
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
    public IOptionalFeatureHoldTime.HoldTime getHoldTime() {
        return holdTime;
    }

    @Override
    public IFeatureLockState.LockState getLockState() {
		return lockState;
	}

    @Override
    public IFeatureMotorState.MotorState getMotorState() {
        return motorState;
    }

	@Override
	public Map<String, Boolean> getSupportedOptionalFeatures() {
		return supportedOptionalFeatures;
	}

    @Override
    public boolean isAcousticChannelstateDisabled() {
        return acousticChannelstateDisabled;
    }

	@Override
	public Boolean isAutoRelockEnabled() {
        return autoRelockEnabled;
    }

    @Override
    public void setAcousticChannelstateDisabled(boolean acousticChannelstateDisabled) {
        this.acousticChannelstateDisabled = acousticChannelstateDisabled;
    }

    @Override
    public void setDoorHandleType(IFeatureDoorHandleType.DoorHandleType doorHandleType) {
        this.doorHandleType = doorHandleType;
    }

    @Override
    public void setDoorLockDirection(IFeatureDoorLockDirection.DoorLockDirection doorLockDirection) {
        this.doorLockDirection = doorLockDirection;
    }

    @Override
    public void setDoorLockEndStopOffsetLocked(AngleRange doorLockEndStopOffsetLocked) {
        this.doorLockEndStopOffsetLocked = doorLockEndStopOffsetLocked;
    }

    @Override
    public void setDoorLockEndStopOffsetOpen(AngleRange doorLockEndStopOffsetOpen) {
        this.doorLockEndStopOffsetOpen = doorLockEndStopOffsetOpen;
    }

    @Override
    public void setDoorLockNeutralPosition(IFeatureDoorLockNeutralPosition.DoorLockNeutralPosition doorLockNeutralPosition) {
        this.doorLockNeutralPosition = doorLockNeutralPosition;
    }

    @Override
    public void setDoorLockTurns(int doorLockTurns) {
        this.doorLockTurns = doorLockTurns;
    }

    @Override
    public void setHoldTime(IOptionalFeatureHoldTime.HoldTime holdTime) {
        this.holdTime = holdTime;
    }

	public void setMotorState(IFeatureMotorState.MotorState motorState) {
		this.motorState = motorState;
	}
}
