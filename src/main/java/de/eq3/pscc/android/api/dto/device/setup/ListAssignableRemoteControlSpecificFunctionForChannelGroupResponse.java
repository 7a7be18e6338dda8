/*
 * Answer holding the function names a remote-control channel group can take; nothing here fills
 * the set, so it stays null unless set from outside.
 */
package de.eq3.pscc.android.api.dto.device.setup;

import de.eq3.cbcs.platform.api.dto.rest.common.device.heating.IListAssignableRemoteControlSpecificFunctionForChannelGroupResponse;

import java.util.Set;

public class ListAssignableRemoteControlSpecificFunctionForChannelGroupResponse implements IListAssignableRemoteControlSpecificFunctionForChannelGroupResponse {

    private Set<String> functions;

    @Override
    public Set<String> getFunctions() {
        return functions;
    }
}
