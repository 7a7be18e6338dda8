/*
 * Request naming the group whose assignable channels and clients are to be listed; the group id is
 * passed straight to the base group request constructor.
 */
package de.eq3.pscc.android.api.dto.group.linkedProfile;

import de.eq3.cbcs.platform.api.dto.rest.common.group.linkedProfile.IListAssignablesRequest;
import de.eq3.pscc.android.api.dto.group.GroupRequest;

public class ListAssignablesRequest extends GroupRequest implements IListAssignablesRequest {

    public ListAssignablesRequest(String groupId) {
        super(groupId);
    }

}
