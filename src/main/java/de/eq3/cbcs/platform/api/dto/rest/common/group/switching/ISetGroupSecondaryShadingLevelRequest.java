package de.eq3.cbcs.platform.api.dto.rest.common.group.switching;

import de.eq3.cbcs.platform.api.dto.rest.common.group.ISetSlatsLevelRequest;

import javax.validation.constraints.NotNull;

/**
 * An {@link ISetGroupSecondaryShadingLevelRequest} is used to set the secondary shading level of a group.
 */
public interface ISetGroupSecondaryShadingLevelRequest extends ISetGroupPrimaryShadingLevelRequest, ISetSlatsLevelRequest {

    /**
     * The secondary shading level that shall be set. Value from 0 to 1.
     *
     * @return the secondary shading level. Must not be {@code null}.
     */
    @NotNull
    public double getSecondaryShadingLevel();

}
