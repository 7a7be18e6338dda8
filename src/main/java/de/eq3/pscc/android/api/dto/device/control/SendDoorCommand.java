/*
 * Builds a request that sends a garage door command to one device channel, pairing the address
 * passed to BaseChannelRequest with a command value that cannot change after construction.
 */
package de.eq3.pscc.android.api.dto.device.control;

import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureGarageDoorState;
import de.eq3.cbcs.platform.api.dto.rest.common.device.control.ISendDoorCommandRequest;
import de.eq3.pscc.android.api.dto.device.BaseChannelRequest;

public class SendDoorCommand extends BaseChannelRequest implements ISendDoorCommandRequest {

    /**
     * Final and stored without validation, so a null command is kept and getDoorCommand then
     * returns null.
     */
    private final IFeatureGarageDoorState.GarageDoorCommand doorCommand;

    public SendDoorCommand(String deviceId, int channelIndex, IFeatureGarageDoorState.GarageDoorCommand doorCommand) {
        super(deviceId, channelIndex);
        this.doorCommand = doorCommand;
    }

    @Override
    public IFeatureGarageDoorState.GarageDoorCommand getDoorCommand() {
        return doorCommand;
    }

}
