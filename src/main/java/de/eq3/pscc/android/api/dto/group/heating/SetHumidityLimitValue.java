/*
 * Request setting the humidity limit value of a heating group as an int.
 */
package de.eq3.pscc.android.api.dto.group.heating;

import de.eq3.cbcs.platform.api.dto.rest.common.group.heating.ISetHumidityLimitValueRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

public class SetHumidityLimitValue implements CallbackMarker, ISetHumidityLimitValueRequest{
    private final String groupId;
    /**
     * Stored as given with no bounds check; turning the limit on is a separate request.
     */
    private final int humidityLimitValue;

    public SetHumidityLimitValue(String groupId, int humidityLimitValue) {
        this.groupId = groupId;
        this.humidityLimitValue = humidityLimitValue;
    }

    @Override
    public String getGroupId() {
        return groupId;
    }

    @Override
    public int getHumidityLimitValue() {
        return humidityLimitValue;
    }
}
