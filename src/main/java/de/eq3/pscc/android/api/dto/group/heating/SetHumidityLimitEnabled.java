/*
 * Request turning the humidity limit of a heating group on or off.
 */
package de.eq3.pscc.android.api.dto.group.heating;

import de.eq3.cbcs.platform.api.dto.rest.common.group.heating.ISetHumidityLimitEnabledRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

public class SetHumidityLimitEnabled implements CallbackMarker, ISetHumidityLimitEnabledRequest{
    private final String groupId;
    /**
     * Only toggles the limit; the limit value itself travels in SetHumidityLimitValue as an int.
     */
    private final boolean humidityLimitEnabled;

    public SetHumidityLimitEnabled(String groupId, boolean humidityLimitEnabled) {
        this.groupId = groupId;
        this.humidityLimitEnabled = humidityLimitEnabled;
    }

    @Override
    public String getGroupId() {
        return groupId;
    }

    @Override
    public boolean isHumidityLimitEnabled() {
        return humidityLimitEnabled;
    }
}
