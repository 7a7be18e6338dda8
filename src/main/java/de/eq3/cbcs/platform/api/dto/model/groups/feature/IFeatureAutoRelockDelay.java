package de.eq3.cbcs.platform.api.dto.model.groups.feature;

import de.eq3.cbcs.platform.api.dto.model.features.IConfigurationFeature;

import javax.validation.constraints.NotNull;

/**
 * The delay is a double in seconds, so fractions are allowed: 1.5 means one and a half seconds. No
 * range is checked here.
 */
public interface IFeatureAutoRelockDelay extends IConfigurationFeature
{
    /**
     * Gets the delay of the automatic relock in seconds.
     *
     * @return The delay of the automatic relock in seconds.
     */
    @NotNull
    double getAutoRelockDelay();

    /**
     * Sets the delay of the automatic relock in seconds.
     *
     * @param autoRelockDelay The delay of the automatic relock in seconds.
     */
    void setAutoRelockDelay(double autoRelockDelay);
}
