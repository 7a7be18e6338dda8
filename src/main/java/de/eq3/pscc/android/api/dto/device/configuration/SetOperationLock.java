/*
 * Holds an operation lock flag for one device channel. The device id and channel index go to the
 * base request, and the flag is returned unchanged by the interface getter.
 */
package de.eq3.pscc.android.api.dto.device.configuration;

import de.eq3.cbcs.platform.api.dto.rest.common.device.configuration.ISetOperationLockRequest;
import de.eq3.pscc.android.api.dto.device.BaseChannelRequest;

public class SetOperationLock extends BaseChannelRequest implements ISetOperationLockRequest {

    private final boolean operationLock;

    public SetOperationLock(String deviceId, int channelIndex, boolean operationLock) {
        super(deviceId, channelIndex);
        this.operationLock = operationLock;
    }

    @Override
    public boolean isOperationLock() {
        return operationLock;
    }
}
