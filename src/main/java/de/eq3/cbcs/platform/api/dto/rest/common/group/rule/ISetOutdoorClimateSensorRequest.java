package de.eq3.cbcs.platform.api.dto.rest.common.group.rule;

import de.eq3.cbcs.platform.api.dto.rest.common.device.IChannelBasedDeviceRequest;

import java.util.Set;

import javax.validation.constraints.NotNull;

/**
 * Combines a channel-based device request with the ids of the rule groups it affects.
 */
public interface ISetOutdoorClimateSensorRequest extends IChannelBasedDeviceRequest {

    /**
     * The group ids of groups containing rules that use an outdoor sensor
     */
    @NotNull Set<String> getGroupIds();

}
