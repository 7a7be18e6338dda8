/*
 * Base request holding one immutable group id. The id is set once at construction and read by
 * subclasses and callers through getGroupId.
 */
package de.eq3.pscc.android.api.dto.group;

import de.eq3.pscc.android.service.marker.CallbackMarker;

public class GroupRequest implements CallbackMarker {
    private final String groupId;

    protected GroupRequest(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupId() {
        return groupId;
    }

}
