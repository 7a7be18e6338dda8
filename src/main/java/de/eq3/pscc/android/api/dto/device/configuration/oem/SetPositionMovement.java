/*
 * Builds a request that carries a PositionLimitMovementType for one device channel, addressed
 * through the device id and channel index passed to BaseChannelRequest.
 */
package de.eq3.pscc.android.api.dto.device.configuration.oem;

import de.eq3.cbcs.platform.api.dto.rest.common.device.configuration.oem.ISetPositionMovementRequest;
import de.eq3.cbcs.platform.api.dto.rest.common.device.configuration.oem.PositionLimitMovementType;
import de.eq3.pscc.android.api.dto.device.BaseChannelRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

public class SetPositionMovement extends BaseChannelRequest implements CallbackMarker, ISetPositionMovementRequest {

    /**
     * Holds the movement type exactly as given to the constructor, null included, and is read only
     * through getPositionLimitMovementType; nothing writes it after construction.
     */
    private PositionLimitMovementType positionLimitMovementType;

    public SetPositionMovement(String deviceId, int channelIndex, PositionLimitMovementType positionLimitMovementType) {
        super(deviceId, channelIndex);
        this.positionLimitMovementType = positionLimitMovementType;
    }

    @Override
    public PositionLimitMovementType getPositionLimitMovementType() {
        return positionLimitMovementType;
    }

}
