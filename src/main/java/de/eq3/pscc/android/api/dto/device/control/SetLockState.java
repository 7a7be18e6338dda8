/*
 * Builds a request that moves one device channel's lock to a target LockState, carrying an
 * authorization PIN together with the address passed to BaseChannelRequest.
 */
package de.eq3.pscc.android.api.dto.device.control;

import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureLockState;
import de.eq3.cbcs.platform.api.dto.rest.common.device.control.ISetLockStateRequest;
import de.eq3.pscc.android.api.dto.device.BaseChannelRequest;

public class SetLockState extends BaseChannelRequest implements ISetLockStateRequest {

    private final IFeatureLockState.LockState targetLockState;
    /**
     * Kept as the given string, null included, and returned unchanged by getAuthorizationPin; no
     * format or length check happens in this class.
     */
    private final String authorizationPin;

    public SetLockState(String deviceId, int channelIndex, IFeatureLockState.LockState targetLockState, String authorizationPin) {
        super(deviceId, channelIndex);
        this.targetLockState = targetLockState;
        this.authorizationPin = authorizationPin;
    }

    @Override
    public String getAuthorizationPin() {
        return authorizationPin;
    }

    @Override
    public IFeatureLockState.LockState getTargetLockState() {
        return targetLockState;
    }

}
