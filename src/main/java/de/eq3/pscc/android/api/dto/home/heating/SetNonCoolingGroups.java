/*
 * Carries a set of group strings as a non-cooling-groups request; the constructor keeps the
 * caller's set reference and getNonCoolingGroups returns that same set.
 */
package de.eq3.pscc.android.api.dto.home.heating;

import de.eq3.cbcs.platform.api.dto.rest.common.home.heating.ISetNonCoolingGroupsRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

import java.util.Set;

/**
 * Set the list of non cooling groups.
 *
 *
 */
public class SetNonCoolingGroups implements CallbackMarker, ISetNonCoolingGroupsRequest {
    private final Set<String> nonCoolingGroups;

    /**
     * The set is neither copied nor checked, so an empty set or null passes through unchanged.
     */
    public SetNonCoolingGroups(Set<String> nonCoolingGroups) {
        this.nonCoolingGroups = nonCoolingGroups;
    }

    /**
     * @return the nonCoolingGroups
     */
    @Override
    public Set<String> getNonCoolingGroups() {
        return nonCoolingGroups;
    }

}
