package de.eq3.cbcs.platform.api.dto.rest.common.group.switching.alarm;

import de.eq3.cbcs.platform.api.dto.rest.common.group.IGroupRequest;

import javax.validation.constraints.NotNull;

/**
 * A group request that carries one boolean, the acoustic feedback flag for the group.
 */
public interface ISetAcousticFeedbackEnabledRequest extends IGroupRequest {

    /**
     * The state of the acoustic feedback enabled flag that shall be set
     *
     * @return the acoustic feedback enabled. Must not be {@code null}.
     */
    @NotNull
    public boolean isAcousticFeedbackEnabled();

}
