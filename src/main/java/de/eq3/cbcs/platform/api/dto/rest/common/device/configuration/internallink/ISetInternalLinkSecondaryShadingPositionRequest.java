package de.eq3.cbcs.platform.api.dto.rest.common.device.configuration.internallink;

import javax.validation.constraints.NotNull;

/**
 * Request to reconfigure the <b>Secondary Shading Position</b> of an <b>Internal Link</b>.
 */
public interface ISetInternalLinkSecondaryShadingPositionRequest extends ISetInternalLinkPrimaryShadingPositionRequest {

    /**
     * Returns the new secondary Shading Position for the Internal Link.
     *
     * @return the new secondary <b>Shading Position</b>.
     */
    @NotNull
    double getSecondaryShadingPosition();
}
