/*
 * Builds a group-deletion request from a meta group, a group model or a bare id; each constructor
 * reduces its input to the single group id that GroupRequest holds.
 */
package de.eq3.pscc.android.api.dto.group;

import de.eq3.cbcs.platform.api.dto.rest.common.group.IDeleteGroupRequest;
import de.eq3.pscc.android.data.model.Group;
import de.eq3.pscc.android.data.model.groups.MetaGroup;

public class DeleteGroup extends GroupRequest implements IDeleteGroupRequest {
    public DeleteGroup(MetaGroup group) {
        super(group.getId());
    }

    public DeleteGroup(Group group) {
        super(group.getId());
    }

    public DeleteGroup(String groupId) {
        super(groupId);
    }
}
