package de.eq3.cbcs.platform.api.dto.rest.common.group.heating;

import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureProfileMode;
import de.eq3.cbcs.platform.api.dto.rest.common.group.IGroupRequest;

import javax.validation.constraints.NotNull;

/**
 * DTO providing the data for setting the hot water profile mode.
 */
public interface ISetHotWaterProfileModeRequest extends IGroupRequest {

    /**
     * Gets the new profile mode.
     *
     * @return new profile mode
     */
    @NotNull
    IFeatureProfileMode.ProfileMode getProfileMode();
}
