/*
 * Request to relabel a group, carrying the inherited group id and the new label that the
 * label-request interface returns.
 */
package de.eq3.pscc.android.api.dto.group;

import de.eq3.cbcs.platform.api.dto.rest.common.group.ISetGroupLabelRequest;

public class SetGroupName extends GroupRequest implements ISetGroupLabelRequest {
    private final String label;

    public SetGroupName(String groupId, String label) {
        super(groupId);
        this.label = label;
    }

    @Override
    public String getLabel() {
        return label;
    }
}
