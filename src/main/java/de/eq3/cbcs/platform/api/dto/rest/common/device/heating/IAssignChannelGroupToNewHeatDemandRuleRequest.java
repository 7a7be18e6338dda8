package de.eq3.cbcs.platform.api.dto.rest.common.device.heating;

import de.eq3.cbcs.platform.api.dto.model.groups.GroupType;
import de.eq3.cbcs.platform.api.dto.rest.common.device.IChannelGroupBasedDeviceRequest;

/**
 * DTO providing the data for assigning a channel group to a new heat demand rule.
 */
public interface IAssignChannelGroupToNewHeatDemandRuleRequest extends IChannelGroupBasedDeviceRequest {

    /**
     * Gets the kind of heat demand rule to be created.
     *
     * @return kind of heat demand rule to be created
     */
    GroupType getHeatDemandRuleGroupType();
}
