/*
 * Group request that defines a period by a start and an end, each given either as a sunrise or
 * sunset flag or as an hour and a minute.
 */
package de.eq3.cbcs.platform.api.dto.rest.common.group.rule;

import de.eq3.cbcs.platform.api.dto.rest.common.group.IGroupRequest;

import javax.validation.constraints.NotNull;

public interface ISetAstroPeriodRequest extends IGroupRequest {

    // start

    @NotNull boolean isStartSunrise();
    @NotNull int getStartHour();
    @NotNull int getStartMinute();

    // end

    @NotNull boolean isEndSunset();
    @NotNull int getEndHour();
    @NotNull int getEndMinute();

}
