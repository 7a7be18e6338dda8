/*
 * Response to creating a profile group: it inherits the assignable and unassignable actuator
 * channel sets and adds the id of the created group.
 */
package de.eq3.pscc.android.api.dto.group.profile;

import de.eq3.cbcs.platform.api.dto.rest.common.group.profile.ICreateProfileGroupResponse;
import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;

public class CreateProfileGroupResponse extends ListProfileGroupAssignableChannelsResponse implements ICreateProfileGroupResponse<ChannelIdentifier> {

    private String groupId;

    @Override
    public String getGroupId() {
        return groupId;
    }

}
