package de.eq3.cbcs.platform.api.dto.model.features.configuration;

import de.eq3.cbcs.platform.api.dto.model.features.IConfigurationFeature;

import javax.validation.constraints.NotNull;

/**
 * Interface defining the stepsize when dimming up and down
 * 
 *
 */
public interface IFeatureDimStep extends IConfigurationFeature
{

    /**
     * Returns the dim step.
     * 
     * @return the dim step.
     */
    @NotNull
    double getDimStep();

    /**
     * Sets the dim step.
     * 
     * @param dimStep
     *            the dim step.
     */
    void setDimStep(double dimStep);
}
