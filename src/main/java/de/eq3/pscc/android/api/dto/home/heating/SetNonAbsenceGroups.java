/*
 * Carries a set of group strings as a non-absence-groups request; the constructor keeps the
 * caller's set reference and getNonAbsenceGroups returns that same set.
 */
package de.eq3.pscc.android.api.dto.home.heating;

import de.eq3.cbcs.platform.api.dto.rest.common.home.heating.ISetNonAbsenceGroupsRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

import java.util.Set;

/**
 * Set the list of non absence groups.
 *
 *
 */
public class SetNonAbsenceGroups implements CallbackMarker, ISetNonAbsenceGroupsRequest {
    private final Set<String> nonAbsenceGroups;

    /**
     * No copy is made, so later changes the caller makes to the set show through the getter.
     */
    public SetNonAbsenceGroups(Set<String> nonAbsenceGroups) {
        this.nonAbsenceGroups = nonAbsenceGroups;
    }

    /**
     * @return the nonAbsenceGroups
     */
    @Override
    public Set<String> getNonAbsenceGroups() {
        return nonAbsenceGroups;
    }

}
