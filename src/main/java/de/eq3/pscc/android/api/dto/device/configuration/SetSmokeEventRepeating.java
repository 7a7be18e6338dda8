/*
 * Immutable request that carries a flag for whether smoke event repeating is active, together with
 * the device id and channel index given to BaseChannelRequest.
 */
package de.eq3.pscc.android.api.dto.device.configuration;

import de.eq3.cbcs.platform.api.dto.rest.common.device.configuration.ISetSmokeEventRepeatingRequest;
import de.eq3.pscc.android.api.dto.device.BaseChannelRequest;

public class SetSmokeEventRepeating extends BaseChannelRequest implements ISetSmokeEventRepeatingRequest {

    private final boolean smokeEventRepeatingActive;

    /**
     * The flag is stored once and exposed through isSmokeEventRepeatingActive, the accessor name
     * that the interface requires.
     */
    public SetSmokeEventRepeating(String deviceId, int channelIndex, final boolean smokeEventRepeatingActive) {
        super(deviceId, channelIndex);

        this.smokeEventRepeatingActive = smokeEventRepeatingActive;
    }

    @Override
    public boolean isSmokeEventRepeatingActive() {
        return smokeEventRepeatingActive;
    }
}
