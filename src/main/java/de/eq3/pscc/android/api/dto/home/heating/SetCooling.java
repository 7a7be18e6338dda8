/*
 * Carries one on-or-off cooling flag as a request object; the flag is fixed in the constructor and
 * isCooling returns it unchanged.
 */
package de.eq3.pscc.android.api.dto.home.heating;

import de.eq3.cbcs.platform.api.dto.rest.common.home.heating.ISetCoolingRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

/**
 * Set cooling mode on or off.
 *
 */
public class SetCooling implements CallbackMarker, ISetCoolingRequest {
    private final boolean cooling;

    public SetCooling(boolean cooling) {
        this.cooling = cooling;
    }

    /**
     * @return the cooling
     */
    @Override
    public boolean isCooling() {
        return cooling;
    }

}
