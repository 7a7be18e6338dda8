package de.eq3.cbcs.platform.api.dto.model.groups.feature;

import de.eq3.cbcs.platform.api.dto.model.features.IConfigurationFeature;

import javax.validation.constraints.NotNull;

/**
 * Both thresholds are doubles in Celsius, so values such as 21.5 fit. They are set independently,
 * and this interface does not keep lower at or below upper.
 */
public interface IFeatureTemperatureThreshold extends IConfigurationFeature
{
    /**
     * Gets the temperatureLowerThreshold temperature (Celsius) at which the rule will be triggered.
     *
     * @return The temperatureLowerThreshold temperature (Celsius) at which the rule will be triggered.
     */
    @NotNull
    double getTemperatureLowerThreshold();

    /**
     * Gets the temperatureUpperThreshold temperature (Celsius) at which the rule will be triggered.
     *
     * @return The temperatureUpperThreshold temperature (Celsius) at which the rule will be triggered.
     */
    @NotNull
    double getTemperatureUpperThreshold();

    /**
     * Sets the temperatureLowerThreshold temperature (Celsius) at which the rule will be triggered.
     *
     * @param temperatureLowerThreshold The temperatureLowerThreshold temperature (Celsius) at which the rule will be triggered.
     */
    void setTemperatureLowerThreshold(double temperatureLowerThreshold);

    /**
     * Sets the temperatureUpperThreshold temperature (Celsius) at which the rule will be triggered.
     *
     * @param temperatureUpperThreshold The temperatureUpperThreshold temperature (Celsius) at which the rule will be triggered.
     */
    void setTemperatureUpperThreshold(double temperatureUpperThreshold);
}
