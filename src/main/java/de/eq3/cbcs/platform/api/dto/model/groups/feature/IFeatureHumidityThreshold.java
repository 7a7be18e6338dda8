package de.eq3.cbcs.platform.api.dto.model.groups.feature;

import de.eq3.cbcs.platform.api.dto.model.features.IConfigurationFeature;

import javax.validation.constraints.NotNull;

/**
 * Thresholds are whole percentages held as int, so 55.5% cannot be stored. Lower and upper are set
 * independently, and nothing here keeps lower at or below upper.
 */
public interface IFeatureHumidityThreshold extends IConfigurationFeature
{
    /**
     * Gets the lower humidity threshold.
     *
     * @return The lower humidity threshold in percent.
     */
    @NotNull
    int getHumidityLowerThreshold();

    /**
     * Gets the upper humidity threshold.
     *
     * @return The upper humidity threshold in percent.
     */
    @NotNull
    int getHumidityUpperThreshold();

    /**
     * Sets the lower humidity threshold.
     *
     * @param targetHumidity The lower humidity threshold in percent.
     */
    void setHumidityLowerThreshold(int targetHumidity);
    /**
     * Sets the upper humidity threshold.
     *
     * @param targetHumidity The upper humidity threshold in percent.
     */
    void setHumidityUpperThreshold(int targetHumidity);
}
