package de.eq3.cbcs.platform.api.dto.model.devices.configuration;

import de.eq3.cbcs.platform.api.dto.model.features.IConfigurationFeature;

import javax.validation.constraints.NotNull;

/**
 * The offset is a signed double, so negative values can be held; no range is fixed here.
 */
public interface IFeatureTemperatureOffset extends IConfigurationFeature{

    /**
     * Get the temperature offset.
     *
     * @return temperature offset.
     */
    @NotNull
    double getTemperatureOffset();

    /**
     * Sets the temperature offset
     * @param temperatureOffset temperature offset
     */
    void setTemperatureOffset(double temperatureOffset);
}
