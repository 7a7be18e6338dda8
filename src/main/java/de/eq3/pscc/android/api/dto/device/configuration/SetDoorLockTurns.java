/*
 * Holds a door lock turn count addressed to one device channel. The count is fixed at construction
 * and read back through the request interface getter.
 */
package de.eq3.pscc.android.api.dto.device.configuration;

import de.eq3.cbcs.platform.api.dto.rest.common.device.configuration.ISetDoorLockTurnsRequest;
import de.eq3.pscc.android.api.dto.device.BaseChannelRequest;

public class SetDoorLockTurns extends BaseChannelRequest
		implements ISetDoorLockTurnsRequest {

    /**
     * Not final, but private and written only by the constructor.
     */
    private int doorLockTurns;

    public SetDoorLockTurns(String deviceId, int channelIndex, int doorLockTurns) {
        super(deviceId, channelIndex);
        this.doorLockTurns = doorLockTurns;
    }

    @Override
    public int getDoorLockTurns() {
        return doorLockTurns;
    }
}
