/*
 * Request object holding one flag that enables or disables optimum start stop; the constructor
 * fixes the flag and isOptimumStartStopEnabled returns it unchanged.
 */
package de.eq3.pscc.android.api.dto.home.heating;

import de.eq3.cbcs.platform.api.dto.rest.common.home.heating.ISetOptimumStartStopEnabledRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

/**
 * Enable/disable Optimum Start Stop.
 *
 */
public class SetOptimumStartStopEnabled implements CallbackMarker, ISetOptimumStartStopEnabledRequest {
    /**
     * Final primitive, so the value cannot change after construction and needs no null handling.
     */
    private final boolean optimumStartStopEnabled;

    public SetOptimumStartStopEnabled(boolean optimumStartStopEnabled) {
        this.optimumStartStopEnabled = optimumStartStopEnabled;
    }

    /**
     * @return the optimumStartStopEnabled
     */
    @Override
    public boolean isOptimumStartStopEnabled() {
        return optimumStartStopEnabled;
    }

}
