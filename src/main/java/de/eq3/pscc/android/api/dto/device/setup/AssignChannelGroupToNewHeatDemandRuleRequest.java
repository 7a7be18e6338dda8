/*
 * Holds a request to add one channel group to a new heat-demand rule, with the rule's kind given
 * as a group type; the device id and channel index go to the base request.
 */
package de.eq3.pscc.android.api.dto.device.setup;

import de.eq3.cbcs.platform.api.dto.model.groups.GroupType;
import de.eq3.cbcs.platform.api.dto.rest.common.device.heating.IAssignChannelGroupToNewHeatDemandRuleRequest;
import de.eq3.pscc.android.api.dto.device.BaseChannelGroupRequest;

public class AssignChannelGroupToNewHeatDemandRuleRequest extends BaseChannelGroupRequest implements IAssignChannelGroupToNewHeatDemandRuleRequest {

    private GroupType groupType;

    public AssignChannelGroupToNewHeatDemandRuleRequest(String deviceId, int channelIndex, GroupType groupType) {
        super(deviceId, channelIndex);
        this.groupType = groupType;
    }

    @Override
    public GroupType getHeatDemandRuleGroupType() {
        // Returns the group type given to the constructor; the interface calls it the heat-demand
        // rule group type, while the field is plain groupType.
        return groupType;
    }
}
