/*
 * Builds a request that carries a PositionLimitType for one device channel, addressed by the
 * device id and channel index passed to BaseChannelRequest.
 */
package de.eq3.pscc.android.api.dto.device.configuration.oem;

import de.eq3.cbcs.platform.api.dto.rest.common.device.configuration.oem.ISetEnableOverridePositionLimitRequest;
import de.eq3.cbcs.platform.api.dto.rest.common.device.configuration.oem.PositionLimitType;
import de.eq3.pscc.android.api.dto.device.BaseChannelRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

public class SetEnableOverridePositionLimit extends BaseChannelRequest implements CallbackMarker, ISetEnableOverridePositionLimitRequest {

    /**
     * Stored as passed, with no null check, and returned unchanged by getPositionLimitType; it is
     * set only in the constructor even though it is not final.
     */
    private PositionLimitType positionLimitType;

    public SetEnableOverridePositionLimit(String deviceId, int channelIndex, PositionLimitType positionLimitType) {
        super(deviceId, channelIndex);
        this.positionLimitType = positionLimitType;
    }

    @Override
    public PositionLimitType getPositionLimitType() {
        return positionLimitType;
    }

}
