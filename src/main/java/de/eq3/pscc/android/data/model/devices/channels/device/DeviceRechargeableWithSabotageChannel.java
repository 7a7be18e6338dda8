/*
 * Extends the sabotage channel with a badBatteryHealth flag, which this class exposes only through
 * a getter. As a Boolean wrapper, it may read null.
 */
package de.eq3.pscc.android.data.model.devices.channels.device;

import de.eq3.cbcs.platform.api.dto.model.devices.channels.device.IDeviceRechargeableWithSabotageChannel;

public class DeviceRechargeableWithSabotageChannel extends DeviceSabotageChannel implements IDeviceRechargeableWithSabotageChannel {

    private Boolean badBatteryHealth;

    @Override
    public Boolean isBadBatteryHealth() {
        return badBatteryHealth;
    }

}
