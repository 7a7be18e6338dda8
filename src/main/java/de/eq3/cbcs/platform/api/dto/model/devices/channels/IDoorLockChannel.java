/*
 * Functional channel that requires lock direction, neutral position, turns, lock state, motor
 * state, auto relock state and door handle type. Hold time, acoustic channel state disabling and
 * the locked and open end stop offsets come through optional feature interfaces. Its first four
 * feature types after IFunctionalChannel match those of IDoorLockSensorChannel, but neither
 * interface extends the other. Code that needs only lock state and lock geometry must therefore
 * handle both types separately.
 */
package de.eq3.cbcs.platform.api.dto.model.devices.channels;

import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureDoorHandleType;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureDoorLockDirection;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureDoorLockNeutralPosition;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureDoorLockTurns;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IOptionalFeatureAcousticChannelstateDisabled;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IOptionalFeatureDoorLockEndStopOffsetLocked;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IOptionalFeatureDoorLockEndStopOffsetOpen;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IOptionalFeatureHoldTime;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureAutoRelockState;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureLockState;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureMotorState;

public interface IDoorLockChannel extends IFunctionalChannel, IFeatureDoorLockDirection, IFeatureDoorLockNeutralPosition,
        IFeatureDoorLockTurns, IFeatureLockState, IFeatureMotorState, IFeatureAutoRelockState, IFeatureDoorHandleType,
        IOptionalFeatureHoldTime, IOptionalFeatureAcousticChannelstateDisabled, IOptionalFeatureDoorLockEndStopOffsetLocked,
        IOptionalFeatureDoorLockEndStopOffsetOpen {}
