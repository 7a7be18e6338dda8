package de.eq3.cbcs.platform.api.dto.model.devices.configuration;

import de.eq3.cbcs.platform.api.dto.model.features.IConfigurationFeature;
import de.eq3.cbcs.platform.api.dto.model.features.IOptionalFeature;

import javax.validation.constraints.NotNull;

/**
 * Set the minimum valve position the floor heating thermostat should use.
 */
public interface IFeatureMinimumFloorHeatingValvePosition extends IConfigurationFeature, IOptionalFeature {

    /**
     *
     * @return the minimum valve position of a floor heating thermostat.
     */
    @NotNull
    double getMinimumFloorHeatingValvePosition();

    /**
     *  Sets the parameter for the minimum valve position of the floor heating thermostat.
     * @param minimumFloorHeatingValvePosition the minimum valve position
     */
    void setMinimumFloorHeatingValvePosition(double minimumFloorHeatingValvePosition);
}
