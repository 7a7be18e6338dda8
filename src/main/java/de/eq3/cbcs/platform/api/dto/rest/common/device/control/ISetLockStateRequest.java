package de.eq3.cbcs.platform.api.dto.rest.common.device.control;

import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureLockState;
import de.eq3.cbcs.platform.api.dto.rest.common.device.IChannelBasedDeviceRequest;

import javax.validation.constraints.NotNull;

/**
 * Request to (un)lock a given provision point.
 */
public interface ISetLockStateRequest extends IChannelBasedDeviceRequest {

    /**
     * Returns the PIN needed to authorize the lock action.
     *
     * @return the PIN.
     */
    @NotNull
    String getAuthorizationPin();

    /**
     * Returns the lock state to be set.
     *
     * @return the state to be set.
     */
    @NotNull
    IFeatureLockState.LockState getTargetLockState();
}
