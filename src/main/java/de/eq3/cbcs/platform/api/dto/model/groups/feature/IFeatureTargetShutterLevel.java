package de.eq3.cbcs.platform.api.dto.model.groups.feature;

import de.eq3.cbcs.platform.api.dto.model.features.IConfigurationFeature;

import javax.validation.constraints.NotNull;

/**
 * A double percentage per the setter's description, used as the lower borderline the rule closes
 * the shutter to. No range is checked in this interface.
 */
public interface IFeatureTargetShutterLevel extends IConfigurationFeature
{
    /**
     * Gets a value indicating the position of the shutter (lower borderline)
     * when the generic funciton wants to close a window.
     * (e.g. wind or rain)
     *
     * @return Gets the position for the shutter(level) when the generic shutter rule is triggered.
     */
    @NotNull
    double getTargetShutterLevel();

    /**
     * Sets a value indicating the position of the shutter (lower borderline)
     * when the generic funciton wants to close a window.
     * (e.g. wind or rain)
     *
     * @param targetShutterLevel The value that sets the shutter position for the generic shutter rule in percent.
     */
    void setTargetShutterLevel(double targetShutterLevel);
}
