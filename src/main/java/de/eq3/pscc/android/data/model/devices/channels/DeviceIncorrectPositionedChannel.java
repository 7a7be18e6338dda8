/*
 * Device base channel that exposes one flag for whether the device is positioned incorrectly.
 */
package de.eq3.pscc.android.data.model.devices.channels;

import de.eq3.cbcs.platform.api.dto.model.devices.channels.device.IDeviceIncorrectPositionedChannel;
import de.eq3.pscc.android.data.model.devices.channels.device.DeviceBaseChannel;

public class DeviceIncorrectPositionedChannel
        extends DeviceBaseChannel
        implements IDeviceIncorrectPositionedChannel {

    /**
     * Boxed and never assigned in this class, so the getter returns null when the state is
     * unknown.
     */
    private Boolean incorrectPositioned;

    @Override
    public Boolean isIncorrectPositioned() {
        return this.incorrectPositioned;
    }
}
