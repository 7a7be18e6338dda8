package de.eq3.cbcs.platform.api.dto.rest.common.group.heating;

import de.eq3.cbcs.platform.api.dto.rest.common.group.IGroupRequest;

import javax.validation.constraints.NotNull;

/**
 * DTO providing the data for setting the emergency profile times.
 */
public interface ISetEmergencyProfileTimeRequest extends IGroupRequest {

    /**
     * @return off time of the emergency profile
     * @category getter
     */
    @NotNull
    double getEmergencyProfileOffTime();

    /**
     * @return on time of the emergency profile
     * @category getter
     */
    @NotNull
    double getEmergencyProfileOnTime();
}
