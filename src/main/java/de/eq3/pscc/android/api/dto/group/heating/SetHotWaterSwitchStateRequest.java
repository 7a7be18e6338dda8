/*
 * Request switching hot water on or off for a group: true asks for on and false for off, returned
 * through isOn alongside the inherited group id.
 */
package de.eq3.pscc.android.api.dto.group.heating;

import de.eq3.cbcs.platform.api.dto.rest.common.group.heating.ISetHotWaterSwitchStateRequest;
import de.eq3.pscc.android.api.dto.group.GroupRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

public class SetHotWaterSwitchStateRequest extends GroupRequest implements CallbackMarker, ISetHotWaterSwitchStateRequest{

    private boolean on;
    public SetHotWaterSwitchStateRequest(String groupId, boolean on) {
        super(groupId);
        this.on = on;
    }

    @Override
    public boolean isOn() {
        return on;
    }
}
