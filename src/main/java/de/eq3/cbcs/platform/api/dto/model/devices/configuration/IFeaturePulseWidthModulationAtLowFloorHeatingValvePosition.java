package de.eq3.cbcs.platform.api.dto.model.devices.configuration;

import de.eq3.cbcs.platform.api.dto.model.features.IConfigurationFeature;
import de.eq3.cbcs.platform.api.dto.model.features.IOptionalFeature;

import javax.validation.constraints.NotNull;

/**
 * Activate valve pulsing at low valve opening.
 */
public interface IFeaturePulseWidthModulationAtLowFloorHeatingValvePosition extends IConfigurationFeature, IOptionalFeature {

    /**
     * Returns if the valve pulsing is enabled.
     * @return if the valve pulsing is enabled.
     */
    @NotNull
    boolean isPulseWidthModulationAtLowFloorHeatingValvePositionEnabled();

    /**
     * Enable the valve pulsing at low valve opening.
     * @param pulseWidthModulationAtLowFloorHeatingValvePositionEnabled set pulsing enabled or not.
     */
    void setPulseWidthModulationAtLowFloorHeatingValvePositionEnabled(boolean pulseWidthModulationAtLowFloorHeatingValvePositionEnabled);
}
