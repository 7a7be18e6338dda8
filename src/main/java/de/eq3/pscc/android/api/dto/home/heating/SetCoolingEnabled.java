/*
 * Request object holding one flag that turns cooling support on or off; the constructor fixes it
 * and isCoolingEnabled returns it unchanged.
 */
package de.eq3.pscc.android.api.dto.home.heating;

import de.eq3.cbcs.platform.api.dto.rest.common.home.heating.ISetCoolingEnabledRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

/**
 * Enable/disable cooling support.
 *
 */
public class SetCoolingEnabled implements CallbackMarker, ISetCoolingEnabledRequest {
    /**
     * Final, so an instance always reports the flag it was built with.
     */
    private final boolean coolingEnabled;

    public SetCoolingEnabled(boolean coolingEnabled) {
        this.coolingEnabled = coolingEnabled;
    }

    /**
     * @return the coolingEnabled
     */
    @Override
    public boolean isCoolingEnabled() {
        return coolingEnabled;
    }

}
