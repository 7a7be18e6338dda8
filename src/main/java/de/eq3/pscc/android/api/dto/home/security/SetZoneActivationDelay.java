/*
 * Request object carrying one zone activation delay as a double; the constructor fixes it and
 * getZoneActivationDelay returns it unchanged.
 */
package de.eq3.pscc.android.api.dto.home.security;

import de.eq3.cbcs.platform.api.dto.rest.common.home.security.ISetZoneActivationDelayRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

/**
 * Define the delay time for activating the security zones.
 *
 */
public class SetZoneActivationDelay implements CallbackMarker, ISetZoneActivationDelayRequest {
    /**
     * This class sets no unit or range, and the value is forwarded exactly as given.
     */
    private final double zoneActivationDelay;

    public SetZoneActivationDelay(double zoneActivationDelay) {
        this.zoneActivationDelay = zoneActivationDelay;
    }

    /**
     * @return the zoneActivationDelay
     */
    @Override
    public double getZoneActivationDelay() {
        return zoneActivationDelay;
    }

}
