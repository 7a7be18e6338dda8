/*
 * Immutable request that adds a permanent full RX flag to the device id and channel index passed
 * up to BaseChannelRequest.
 */
package de.eq3.pscc.android.api.dto.device.configuration;

import de.eq3.cbcs.platform.api.dto.rest.common.device.configuration.ISetPermanentFullRxRequest;
import de.eq3.pscc.android.api.dto.device.BaseChannelRequest;

public class SetPermanentFullRx extends BaseChannelRequest implements ISetPermanentFullRxRequest {

    private final boolean permanentFullRx;

    public SetPermanentFullRx(String deviceId, int channelIndex, final boolean permanentFullRx) {
        // The id and index go to the superclass first, because Java requires the super call before
        // the flag can be stored.
        super(deviceId, channelIndex);

        this.permanentFullRx = permanentFullRx;
    }

    @Override
    public boolean isPermanentFullRx() {
        return permanentFullRx;
    }
}
