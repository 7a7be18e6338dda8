package de.eq3.cbcs.platform.api.dto.model.groups.feature;

import de.eq3.cbcs.platform.api.dto.model.features.IConfigurationFeature;

import javax.validation.constraints.NotNull;

/**
 * A single double threshold with no unit stated, so producer and rule must agree on one.
 */
public interface IFeatureWindSpeedThreshold extends IConfigurationFeature {

    /**
     * Gets the wind speed threshold at which the rule will be triggered.
     *
     * @return The wind speed threshold at which the rule will be triggered.
     */
    @NotNull
    double getWindSpeedThreshold();

    /**
     * Sets the wind speed threshold at which the rule will be triggered.
     *
     * @param windSpeedThreshold The wind speed threshold at which the rule will be triggered.
     */
    void setWindSpeedThreshold(double windSpeedThreshold);
}
