/*
 * Request that pairs a power supply current, held as an int, with the device id and channel index
 * passed to BaseChannelRequest.
 */
package de.eq3.pscc.android.api.dto.device.configuration;

import de.eq3.cbcs.platform.api.dto.rest.common.device.configuration.ISetPowerSupplyCurrentRequest;
import de.eq3.pscc.android.api.dto.device.BaseChannelRequest;

public class SetPowerSupplyCurrent extends BaseChannelRequest implements ISetPowerSupplyCurrentRequest {

    /**
     * Unlike its sibling requests this field is not final, but no method here changes it after
     * construction.
     */
    private int powerSupplyCurrent;

    public SetPowerSupplyCurrent(String deviceId, int channelIndex, int powerSupplyCurrent) {
        super(deviceId, channelIndex);
        this.powerSupplyCurrent = powerSupplyCurrent;
    }

    @Override
    public int getPowerSupplyCurrent() {
        return powerSupplyCurrent;
    }
}
