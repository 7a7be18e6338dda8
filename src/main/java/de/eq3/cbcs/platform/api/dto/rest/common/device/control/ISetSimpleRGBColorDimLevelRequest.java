package de.eq3.cbcs.platform.api.dto.rest.common.device.control;

import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureSimpleRGBColorState;

import javax.validation.constraints.NotNull;

/**
 * Request to set an <b>Optical State</b> with a given <b>RGB Color Level</b> <b>(RGB)</b> and <b>Dim Level</b>.
 */
public interface ISetSimpleRGBColorDimLevelRequest extends ISetDimLevelRequest {

    /**
     * Returns the <b>Simple RGB Color State</b> to set.
     *
     * @return the <b>Simple RGB Color State</b>.
     */
    @NotNull
    IFeatureSimpleRGBColorState.SimpleRGBColor getSimpleRGBColorState();
}
