package de.eq3.cbcs.platform.api.dto.rest.common.group.switching;

import javax.validation.constraints.NotNull;

/**
 * An {@link ISetSwitchStateWithTimeRequest} is used to switch a group with a certain time duration. This
 * is equivalent to a timed on command.
 *
 */
public interface ISetSwitchStateWithTimeRequest extends ISetSwitchStateRequest {


    /**
     * Time (in seconds) after which the group should automatically be switched off.
     *
     * @return the on time. Must not be {@code null}.
     */
    @NotNull
    public double getOnTime();

}
