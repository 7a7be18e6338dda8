/*
 * Adds a sabotage flag to the base device channel, exposed through a getter. As a Boolean wrapper,
 * it can read null as well as true or false.
 */
package de.eq3.pscc.android.data.model.devices.channels.device;

import de.eq3.cbcs.platform.api.dto.model.devices.channels.device.IDeviceSabotageChannel;

public class DeviceSabotageChannel extends DeviceBaseChannel implements IDeviceSabotageChannel {

    private Boolean sabotage;

    @Override
    public Boolean isSabotage() {
        return sabotage;
    }

}
