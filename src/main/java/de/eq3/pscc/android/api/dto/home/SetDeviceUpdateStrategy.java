/*
 * Request that sets how device updates are installed, carrying a single UpdateInstallMode value
 * that is fixed at construction and returned by the interface getter.
 */
package de.eq3.pscc.android.api.dto.home;

import de.eq3.cbcs.platform.api.dto.model.common.UpdateInstallMode;
import de.eq3.cbcs.platform.api.dto.rest.common.home.ISetDeviceUpdateStrategyRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

/**
 * Sets the device update strategy
 */
public class SetDeviceUpdateStrategy implements CallbackMarker, ISetDeviceUpdateStrategyRequest {

    /**
     * Kept as given; null is not rejected here.
     */
    private final UpdateInstallMode deviceUpdateStrategy;

    public SetDeviceUpdateStrategy(final UpdateInstallMode deviceUpdateStrategy) {
        this.deviceUpdateStrategy = deviceUpdateStrategy;
    }

    @Override
    public UpdateInstallMode getDeviceUpdateStrategy() {
        return deviceUpdateStrategy;
    }

}
