package de.eq3.cbcs.platform.api.dto.rest.common.group.switching;

import de.eq3.cbcs.platform.api.dto.rest.common.group.IGroupRequest;

import javax.validation.constraints.NotNull;

/**
 * The secondary shading request extends this one, so any member added here also becomes required
 * there.
 */
public interface ISetGroupPrimaryShadingLevelRequest extends IGroupRequest {

    /**
     * The primary shading level that shall be set. Value from 0 to 1.
     *
     * @return the primary shading level. Must not be {@code null}.
     */
    @NotNull
    public double getPrimaryShadingLevel();

}
