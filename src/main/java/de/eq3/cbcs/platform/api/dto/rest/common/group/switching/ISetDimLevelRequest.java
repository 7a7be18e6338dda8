package de.eq3.cbcs.platform.api.dto.rest.common.group.switching;

import de.eq3.cbcs.platform.api.dto.rest.common.group.IGroupRequest;

import javax.validation.constraints.NotNull;

/**
 * A group request that carries one dim level, from 0 (off) to 1 (full light).
 */
public interface ISetDimLevelRequest extends IGroupRequest {

    /**
     * The dimLevel that shall be set. Value from 0 (OFF) to 1 (greatest amount of light)
     *
     * @return the dim level. Must not be {@code null}.
     */
    @NotNull
    public double getDimLevel();

}
