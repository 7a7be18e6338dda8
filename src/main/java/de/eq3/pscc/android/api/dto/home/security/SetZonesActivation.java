/*
 * Request object combining a map from zone key to activation flag with a flag for ignoring low
 * battery, built for the extended zones-activation interface; both values are fixed in the
 * constructor.
 */
package de.eq3.pscc.android.api.dto.home.security;

import de.eq3.cbcs.platform.api.dto.rest.common.home.security.ISetExtendedZonesActivationRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

import java.util.Map;

/**
 * Set activation state for the zones.
 *
 */
public class SetZonesActivation implements CallbackMarker, ISetExtendedZonesActivationRequest {
    /**
     * The map is neither copied nor validated, so the caller's later edits show through
     * getZonesActivation.
     */
    private final Map<String, Boolean> zonesActivation;
    private final boolean ignoreLowBat;

    public SetZonesActivation(Map<String, Boolean> zonesActivation, boolean ignoreLowBat) {
        this.zonesActivation = zonesActivation;
        this.ignoreLowBat = ignoreLowBat;
    }

    /**
     * @return the zonesActivation
     */
    @Override
    public Map<String, Boolean> getZonesActivation() {
        return zonesActivation;
    }

    /**
     * @return the ignoreLowBat
     */
    @Override
    public boolean isIgnoreLowBat() {
        return ignoreLowBat;
    }

}
