/*
 * Builds a request that sets shutter and slats level together: the shutter level is stored by
 * SetShutterLevel and read through its getter, while this class adds only the final slats level.
 */
package de.eq3.pscc.android.api.dto.device.control;

import de.eq3.cbcs.platform.api.dto.rest.common.device.control.ISetSlatsLevelRequest;

public class SetSlatsLevel extends SetShutterLevel implements ISetSlatsLevelRequest {

    private final double slatsLevel;

    public SetSlatsLevel(String deviceId, int channelIndex, double shutterLevel, double slatsLevel) {
        super(deviceId, channelIndex, shutterLevel);
        this.slatsLevel = slatsLevel;
    }

    @Override
    public double getSlatsLevel() {
        return this.slatsLevel;
    }

}
