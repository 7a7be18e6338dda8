/*
 * Builds a request that switches one device channel on or off, holding the target state as a final
 * boolean; isOn returns exactly the value given to the constructor.
 */
package de.eq3.pscc.android.api.dto.device.control;

import de.eq3.cbcs.platform.api.dto.rest.common.device.control.ISetSwitchStateRequest;
import de.eq3.pscc.android.api.dto.device.BaseChannelRequest;

public class SetSwitchState extends BaseChannelRequest implements ISetSwitchStateRequest {

    private final boolean on;

    public SetSwitchState(String deviceId, int channelIndex, boolean on) {
        super(deviceId, channelIndex);
        this.on = on;
    }

    @Override
    public boolean isOn() {
        return on;
    }

}
