package de.eq3.cbcs.platform.api.dto.model.groups.feature;

import de.eq3.cbcs.platform.api.dto.model.features.IConfigurationFeature;

import javax.validation.constraints.NotNull;

/**
 * Slats counterpart of IFeatureTargetShutterLevel: a double percentage the rule moves the slats to
 * when closing them further, with no range check here.
 */
public interface IFeatureTargetSlatsLevel extends IConfigurationFeature
{
    /**
     * Gets a value indicating the position of the slat-lamelles
     * when the generic funciton that expects open windows (surveillance),
     * is set to a more closed position.
     * (e.g. wind or rain)
     *
     * @return Gets the position for the shutter(level) when the generic shutter rule is triggered.
     */
    @NotNull
    double getTargetSlatsLevel();

    /**
     * Sets a value indicating the position of the slat-lamelles
     * when the generic funciton that expects open windows (surveillance),
     * is set to a more closed position.
     * (e.g. wind or rain)
     *
     * @param targetSlatsLevel The value that sets the slat position for the generic shutter rule in percent.
     */
    void setTargetSlatsLevel(double targetSlatsLevel);

}
