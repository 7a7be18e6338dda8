/*
 * Builds a request that names a PositionLimitType for one device channel, with the address passed
 * to BaseChannelRequest and the limit type kept in its own field.
 */
package de.eq3.pscc.android.api.dto.device.configuration.oem;

import de.eq3.cbcs.platform.api.dto.rest.common.device.configuration.oem.ISetPositionLimitRequest;
import de.eq3.cbcs.platform.api.dto.rest.common.device.configuration.oem.PositionLimitType;
import de.eq3.pscc.android.api.dto.device.BaseChannelRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

public class SetPositionLimit extends BaseChannelRequest implements CallbackMarker, ISetPositionLimitRequest {

    /**
     * Set once in the constructor and never changed afterwards, though not declared final; a null
     * argument is kept and returned as null.
     */
    private PositionLimitType positionLimitType;

    public SetPositionLimit(String deviceId, int channelIndex, PositionLimitType positionLimitType) {
        super(deviceId, channelIndex);
        this.positionLimitType = positionLimitType;
    }

    @Override
    public PositionLimitType getPositionLimitType() {
        return positionLimitType;
    }

}
