package de.eq3.cbcs.platform.api.dto.model.features.configuration;

import de.eq3.cbcs.platform.api.dto.model.features.IConfigurationFeature;

import javax.validation.constraints.NotNull;

/**
 * Interface defining the on level
 * 
 *
 */
public interface IFeatureOnLevel extends IConfigurationFeature
{

    /**
     * Returns the on level.
     * 
     * @return the on level.
     */
    @NotNull
    double getOnLevel();

    /**
     * Sets the on level.
     * 
     * @param onLevel
     *            the on level.
     */
    void setOnLevel(double onLevel);
}
