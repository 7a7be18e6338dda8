package de.eq3.cbcs.platform.api.dto.model.features.configuration;

import de.eq3.cbcs.platform.api.dto.model.features.IConfigurationFeature;

import javax.validation.constraints.NotNull;

/**
 * Same shape as IFeatureBoilerTimes but with pump-prefixed names, so one class can implement both
 * without clashing getters.
 */
public interface IFeaturePumpTimes extends IConfigurationFeature
{

    /**
     * Returns the follow up time in seconds.
     * 
     * @return follow up time.
     */
    @NotNull
    int getPumpFollowUpTime();

    /**
     * Returns the lead time in seconds.
     * 
     * @return lead time.
     */
    @NotNull
    int getPumpLeadTime();

    /**
     * Sets the follow up time in seconds.
     * 
     * @param followUpTime
     *            follow up time.
     */
    void setPumpFollowUpTime(final int followUpTime);

    /**
     * Sets the lead time in seconds.
     * 
     * @param leadTime
     *            lead time.
     */
    void setPumpLeadTime(final int leadTime);

}
