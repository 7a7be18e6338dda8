package de.eq3.cbcs.platform.api.dto.rest.common.group.switching;

import javax.validation.constraints.NotNull;

/**
 * Adds an on time and a ramp time, both in seconds, to the dim level. The inherited group and
 * level rules still apply.
 */
public interface ISetDimLevelWithTimeRequest extends ISetDimLevelRequest {

    /**
     * Time (in seconds) for which the level was active on and should automatically be switched off.
     *
     * @return the on time. Must not be {@code null}.
     */
    @NotNull
    public double getOnTime();

    /**
     * time (in seconds) in which the switching process should happen. The higher the value the slower the switching
     * process. (e.g. a higher value means that the process takes longer time to complete).
     *
     * @return the ramp time. Must not be {@code null}.
     */
    @NotNull
    public double getRampTime();


}
