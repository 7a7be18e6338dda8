/*
 * Immutable request carrying a signal brightness as a double for the device and channel held by
 * BaseChannelRequest.
 */
package de.eq3.pscc.android.api.dto.device.configuration;

import de.eq3.cbcs.platform.api.dto.rest.common.device.configuration.ISetSignalBrightnessRequest;
import de.eq3.pscc.android.api.dto.device.BaseChannelRequest;

public class SetSignalBrightness extends BaseChannelRequest implements ISetSignalBrightnessRequest {

    private final double signalBrightness;

    /**
     * The brightness is stored as given, and this class applies no clamping or scaling to it.
     */
    public SetSignalBrightness(String deviceId, int channelIndex, double signalBrightness) {
        super(deviceId, channelIndex);

        this.signalBrightness = signalBrightness;
    }

    @Override
    public double getSignalBrightness() {
        return signalBrightness;
    }
}
