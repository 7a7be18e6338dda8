/*
 * Builds a request that sets the shutter level of one device channel, storing the level as a final
 * double beside the address passed to BaseChannelRequest; SetSlatsLevel extends this class.
 */
package de.eq3.pscc.android.api.dto.device.control;

import de.eq3.cbcs.platform.api.dto.rest.common.device.control.ISetShutterLevelRequest;
import de.eq3.pscc.android.api.dto.device.BaseChannelRequest;

public class SetShutterLevel extends BaseChannelRequest implements ISetShutterLevelRequest {

    private final double shutterLevel;

    public SetShutterLevel(String deviceId, int channelIndex, double shutterLevel) {
        super(deviceId, channelIndex);
        this.shutterLevel = shutterLevel;
    }

    @Override
    public double getShutterLevel() {
        return this.shutterLevel;
    }


}
