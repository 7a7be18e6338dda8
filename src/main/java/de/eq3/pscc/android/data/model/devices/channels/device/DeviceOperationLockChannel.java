/*
 * Adds a single operation-lock flag to the base device channel. It is a primitive boolean that
 * reads false until setOperationLockActive stores true.
 */
package de.eq3.pscc.android.data.model.devices.channels.device;

import de.eq3.cbcs.platform.api.dto.model.devices.channels.device.IDeviceOperationLockChannel;

public class DeviceOperationLockChannel extends DeviceBaseChannel implements IDeviceOperationLockChannel {

    private boolean operationLockActive;

    @Override
    public boolean isOperationLockActive() {
        return operationLockActive;
    }

    @Override
    public void setOperationLockActive(boolean operationLockActive) {
        this.operationLockActive = operationLockActive;
    }
}
