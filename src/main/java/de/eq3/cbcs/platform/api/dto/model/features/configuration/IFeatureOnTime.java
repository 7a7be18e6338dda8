package de.eq3.cbcs.platform.api.dto.model.features.configuration;

import de.eq3.cbcs.platform.api.dto.model.features.IConfigurationFeature;

import javax.validation.constraints.NotNull;

/**
 * Interface defining the on time
 * 
 *
 */
public interface IFeatureOnTime extends IConfigurationFeature
{

    /**
     * Returns the on time.
     * 
     * @return the on time.
     */
    @NotNull
    double getOnTime();

    /**
     * Sets the on time.
     * 
     * @param onTime
     *            the on time.
     */
    void setOnTime(double onTime);
}
