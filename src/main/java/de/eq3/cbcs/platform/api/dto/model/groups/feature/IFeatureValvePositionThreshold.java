package de.eq3.cbcs.platform.api.dto.model.groups.feature;

import de.eq3.cbcs.platform.api.dto.model.features.IConfigurationFeature;

import javax.validation.constraints.NotNull;

/**
 * Valve thresholds are doubles with no unit stated. They are set independently, and nothing in
 * this interface keeps lower at or below upper.
 */
public interface IFeatureValvePositionThreshold extends IConfigurationFeature
{
    /**
     * Gets the minimum valve position at which the rule will be triggered.
     *
     * @return The minimum valve position at which the rule will be triggered.
     */
    @NotNull
    double getValvePositionLowerThreshold();

    /**
     * Gets the maximum valve position at which the rule will be triggered.
     *
     * @return The maximum valve position at which the rule will be triggered.
     */
    @NotNull
    double getValvePositionUpperThreshold();


    /**
     * Sets the minimum valve position at which the rule will be triggered.
     *
     * @param valvePosition The minimum valve position at which the rule will be triggered.
     */
    void setValvePositionLowerThreshold(double valvePosition);

    /**
     * Sets the maximum valve position at which the rule will be triggered.
     *
     * @param valvePosition The maximum valve position at which the rule will be triggered.
     */
    void setValvePositionUpperThreshold(double valvePosition);
}
