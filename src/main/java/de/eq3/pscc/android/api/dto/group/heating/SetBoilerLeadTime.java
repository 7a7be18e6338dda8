/*
 * Request setting the boiler lead time of a heating group as a plain int, stored and returned
 * without validation.
 */
package de.eq3.pscc.android.api.dto.group.heating;

import de.eq3.cbcs.platform.api.dto.rest.common.group.heating.ISetBoilerLeadTimeRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

public class SetBoilerLeadTime implements CallbackMarker, ISetBoilerLeadTimeRequest{
    private final String groupId;
    /**
     * No range or unit check is made, so zero and negative values pass through as given.
     */
    private final int boilerLeadTime;

    public SetBoilerLeadTime(String groupId, int boilerLeadTime) {
        this.groupId = groupId;
        this.boilerLeadTime = boilerLeadTime;
    }

    @Override
    public int getBoilerLeadTime() {
        return boilerLeadTime;
    }

    @Override
    public String getGroupId() {
        return groupId;
    }

}
