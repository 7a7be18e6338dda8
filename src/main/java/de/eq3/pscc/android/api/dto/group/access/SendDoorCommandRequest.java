/*
 * Request that sends one garage door command to an access-control group. It combines the inherited
 * group id with the command enum value exposed through the door-command interface.
 */
package de.eq3.pscc.android.api.dto.group.access;

import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureGarageDoorState;
import de.eq3.cbcs.platform.api.dto.rest.common.group.access_control.ISendDoorCommandRequest;
import de.eq3.pscc.android.api.dto.group.GroupRequest;

public class SendDoorCommandRequest extends GroupRequest implements ISendDoorCommandRequest {

    /**
     * Fixed at construction, so each request carries exactly one command.
     */
    private final IFeatureGarageDoorState.GarageDoorCommand doorCommand;

    public SendDoorCommandRequest(String groupId, IFeatureGarageDoorState.GarageDoorCommand doorCommand) {
        super(groupId);
        this.doorCommand = doorCommand;
    }

    @Override
    public IFeatureGarageDoorState.GarageDoorCommand getDoorCommand() {
        return doorCommand;
    }
}
