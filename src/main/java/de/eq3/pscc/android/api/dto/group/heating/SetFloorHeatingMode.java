/*
 * Request setting the floor heating mode of a heating group, using a HeatingType enum value.
 */
package de.eq3.pscc.android.api.dto.group.heating;

import de.eq3.cbcs.platform.api.dto.model.common.HeatingType;
import de.eq3.cbcs.platform.api.dto.rest.common.group.heating.ISetFloorHeatingModeRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

public class SetFloorHeatingMode implements CallbackMarker, ISetFloorHeatingModeRequest{
    private final HeatingType floorHeatingMode;
    private final String groupId;

    /**
     * The group id comes first even though the mode field is declared and assigned first, so the
     * argument order is id, then mode.
     */
    public SetFloorHeatingMode(String groupId, HeatingType floorHeatingMode){
        this.floorHeatingMode = floorHeatingMode;
        this.groupId = groupId;
    }

    @Override
    public HeatingType getFloorHeatingMode() {
        return floorHeatingMode;
    }

    @Override
    public String getGroupId() {
        return groupId;
    }
}
