/*
 * Request naming the security zones that voice control allows to be active, carried as a set of
 * zone ids.
 */
package de.eq3.pscc.android.api.dto.home;

import de.eq3.cbcs.platform.api.dto.rest.common.home.ISetVoiceControlAllowedActiveSecurityZoneIdsRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

import java.util.Set;

/**
 * Sets the security zones allowed to be active for voice control
 */
public class SetVoiceControlAllowedActiveSecurityZoneIds implements CallbackMarker, ISetVoiceControlAllowedActiveSecurityZoneIdsRequest {

    private final Set<String> allowedActiveSecurityZoneIds;

    /**
     * The set is stored as the same reference and the getter returns it, so later changes by the
     * caller show up in this request.
     */
    public SetVoiceControlAllowedActiveSecurityZoneIds(final Set<String> allowedActiveSecurityZoneIds) {
        this.allowedActiveSecurityZoneIds = allowedActiveSecurityZoneIds;
    }

    @Override
    public Set<String> getAllowedActiveSecurityZoneIds() {
        return allowedActiveSecurityZoneIds;
    }

}
