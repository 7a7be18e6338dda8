/*
 * Describes one place a channel group can be assigned to: its meta groups, its function categories
 * and whether a new group may be created.
 */
package de.eq3.pscc.android.api.dto.device.setup;

import de.eq3.cbcs.platform.api.dto.model.common.FunctionCategory;
import de.eq3.cbcs.platform.api.dto.rest.common.device.IAssignmentTarget;

import java.util.Set;

public class AssignmentTarget implements IAssignmentTarget {

    /**
     * No constructor or setter here assigns these fields, so they stay null and false unless
     * outside code fills them.
     */
    private Set<String> metaGroups;

    private boolean newGroupAssignable;

    private Set<FunctionCategory> solutions;

    @Override
    public Set<String> getMetaGroups() {
        return metaGroups;
    }

    @Override
    public Set<FunctionCategory> getSolutions() {
        return solutions;
    }

    @Override
    public boolean isNewGroupAssignable() {
        return newGroupAssignable;
    }
}
