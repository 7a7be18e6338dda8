/*
 * Request object carrying a map from zone key to a silent-alarm flag; the constructor stores it
 * and getZonesSilentAlarm returns it.
 */
package de.eq3.pscc.android.api.dto.home.security;

import de.eq3.cbcs.platform.api.dto.rest.common.home.security.ISetZonesSilentAlarmRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

import java.util.Map;

/**
 * Set silent alarm for the zones.
 *
 */
public class SetZonesSilentAlarm implements CallbackMarker, ISetZonesSilentAlarmRequest {
    private final Map<String, Boolean> zonesSilentAlarm;

    /**
     * The map is kept by reference with no copy or check, so an empty map or null passes through
     * unchanged.
     */
    public SetZonesSilentAlarm(Map<String, Boolean> zonesSilentAlarm) {
        this.zonesSilentAlarm = zonesSilentAlarm;
    }

    /**
     * @return the zonesSilentAlarm
     */
    @Override
    public Map<String, Boolean> getZonesSilentAlarm() {
        return zonesSilentAlarm;
    }

}
