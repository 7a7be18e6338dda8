/*
 * Request setting how long boost lasts for a heating group, as an int stored unchanged.
 */
package de.eq3.pscc.android.api.dto.group.heating;

import de.eq3.cbcs.platform.api.dto.rest.common.group.heating.ISetBoostDurationRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

public class SetBoostDuration implements CallbackMarker, ISetBoostDurationRequest{
    private final String groupId;
    /**
     * No unit conversion or bounds check happens here; the value reaches the interface exactly as
     * passed.
     */
    private final int boostDuration;

    public SetBoostDuration(String groupId, int boostDuration) {
        this.groupId = groupId;
        this.boostDuration = boostDuration;
    }

    @Override
    public int getBoostDuration() {
        return boostDuration;
    }

    @Override
    public String getGroupId() {
        return groupId;
    }

}
