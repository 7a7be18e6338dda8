/*
 * Adds one permanentFullRx flag to the base device channel. As a primitive boolean it reads false
 * until the setter stores another value.
 */
package de.eq3.pscc.android.data.model.devices.channels.device;

import de.eq3.cbcs.platform.api.dto.model.devices.channels.device.IDevicePermanentFullRxChannel;

public class DevicePermanentFullRxChannel extends DeviceBaseChannel implements IDevicePermanentFullRxChannel {

    private boolean permanentFullRx;

    @Override
    public boolean isPermanentFullRx() {
        return permanentFullRx;
    }

    @Override
    public void setPermanentFullRx(boolean permanentFullRx) {
        this.permanentFullRx = permanentFullRx;
    }
}
