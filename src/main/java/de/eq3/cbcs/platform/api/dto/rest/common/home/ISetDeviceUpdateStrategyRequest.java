package de.eq3.cbcs.platform.api.dto.rest.common.home;

import de.eq3.cbcs.platform.api.dto.model.common.UpdateInstallMode;

import javax.validation.constraints.NotNull;

/**
 * Sets the home's device update strategy to a single UpdateInstallMode value.
 */
public interface ISetDeviceUpdateStrategyRequest {

    /**
     * The new update mode
     *
     * @return the update mode. Must not be {@code null}.
     */
    @NotNull
    public UpdateInstallMode getDeviceUpdateStrategy();

}
