/*
 * Functional channel with lock direction, neutral position and turns configuration plus lock
 * state. It holds a subset of IDoorLockChannel's features, without the motor, relock or handle
 * features, and is not a supertype of that interface.
 */
package de.eq3.cbcs.platform.api.dto.model.devices.channels;

import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureDoorLockDirection;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureDoorLockNeutralPosition;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureDoorLockTurns;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureLockState;

public interface IDoorLockSensorChannel extends IFunctionalChannel, IFeatureDoorLockDirection, IFeatureDoorLockNeutralPosition,
        IFeatureDoorLockTurns, IFeatureLockState {}
