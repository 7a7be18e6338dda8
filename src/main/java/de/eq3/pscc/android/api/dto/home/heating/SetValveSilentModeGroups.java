/*
 * Carries a set of group strings as a valve-silent-mode-groups request; the constructor stores the
 * given set and getValveSilentModeGroups returns it.
 */
package de.eq3.pscc.android.api.dto.home.heating;

import de.eq3.cbcs.platform.api.dto.rest.common.home.heating.ISetValveSilentModeGroupsRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

import java.util.Set;

/**
 * Set the list of valve silent mode groups.
 *
 *
 */
public class SetValveSilentModeGroups implements CallbackMarker, ISetValveSilentModeGroupsRequest {
    private Set<String> valveSilentModeGroups;

    /**
     * The set is stored by reference without copying, so the getter returns the very same
     * instance, and the caller's later edits to it are visible.
     */
    public SetValveSilentModeGroups(Set<String> valveSilentModeGroups) {
        this.valveSilentModeGroups = valveSilentModeGroups;
    }

    /**
     * @return the valveSilentModeGroups
     */
    @Override
    public Set<String> getValveSilentModeGroups() {
        return valveSilentModeGroups;
    }
}
