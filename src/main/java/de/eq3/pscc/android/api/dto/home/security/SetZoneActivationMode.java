/*
 * Request object carrying one ActivationCondition that sets how the security zones are activated;
 * the constructor fixes it and getSecurityZoneActivationMode returns it.
 */
package de.eq3.pscc.android.api.dto.home.security;

import de.eq3.cbcs.platform.api.dto.model.common.ActivationCondition;
import de.eq3.cbcs.platform.api.dto.rest.common.home.security.ISetZoneActivationModeRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

/**
 * Define the mode for the security zone activation.
 *
 */
public class SetZoneActivationMode implements CallbackMarker, ISetZoneActivationModeRequest {
    /**
     * Final reference, and a null condition is accepted and returned unchanged.
     */
    private final ActivationCondition securityZoneActivationMode;

    public SetZoneActivationMode(ActivationCondition securityZoneActivationMode) {
        this.securityZoneActivationMode = securityZoneActivationMode;
    }

    /**
     * @return the securityZoneActivationMode
     */
    @Override
    public ActivationCondition getSecurityZoneActivationMode() {
        return securityZoneActivationMode;
    }

}
